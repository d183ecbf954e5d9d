/* Empty stand-in, written for this project, for the two native libraries the app loads with
 * System.loadLibrary: libSearchId.so and libLICENSE.so (no native method is declared). Build
 * each as a shared object from this file. */
