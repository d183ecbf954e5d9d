/*
 * Maps a two-letter language or region code, compared case-insensitively, onto three app-side
 * forms: a normalized code string, a numeric id and a second index. HK and TW share one result in
 * every method, and AR and EG share one in the two methods that list them. Each method is an
 * independent if-else chain with its own fallback, so the mappings can disagree: getLanId knows RO
 * and SR while toLan sends them to EN, and languages has no branch for KO, AR, EG, RO or SR. A
 * null argument throws NullPointerException at the first equalsIgnoreCase call.
 */
package com.mibevik.util;

public class AndroidToLan {
	/**
	 * Returns the matched code in upper case, so "jp" gives "JP"; TW folds into "HK", EG folds
	 * into "AR", and any unlisted code falls through to "EN".
	 */
	public static String toLan(String lan) {

		String language;
		if (lan.equalsIgnoreCase("CN")) {
			language = "CN";
		} else if (lan
				.equalsIgnoreCase("JP")) {
			language = "JP";
		} else if (lan
				.equalsIgnoreCase("DE")) {
			language = "DE";
		} else if (lan
				.equalsIgnoreCase("HK")|| lan.equalsIgnoreCase("TW")) {
			language = "HK";
		} else if (lan
				.equalsIgnoreCase("FR")) {
			language = "FR";
		} else if (lan
				.equalsIgnoreCase("PT")) {
			language = "PT";
		} else if (lan
				.equalsIgnoreCase("RU")) {
			language = "RU";
		} else if (lan
				.equalsIgnoreCase("IT")) {
			language = "IT";
		} else if (lan
				.equalsIgnoreCase("ES")) {
			language = "ES";
		} else if (lan
				.equalsIgnoreCase("PL")) {
			language = "PL";
		} else if (lan
				.equalsIgnoreCase("TR")) {
			language = "TR";
		} else if (lan
				.equalsIgnoreCase("NL")) {
			language = "NL";
		} else if (lan
				.equalsIgnoreCase("GR")) {
			language = "GR";
		} else if (lan
				.equalsIgnoreCase("HU")) {
			language = "HU";
		} else if (lan
				.equalsIgnoreCase("AR")|| lan.equalsIgnoreCase("EG")) {
			language = "AR";
		} else if (lan
				.equalsIgnoreCase("DA")) {
			language = "DA";
		} else if (lan
				.equalsIgnoreCase("FA")) {
			language = "FA";
		} else if (lan
				.equalsIgnoreCase("KO")) {
			language = "KO";
		}else if (lan
				.equalsIgnoreCase("FI")) {
			language = "FI";
		}else if (lan
				.equalsIgnoreCase("SV")) {
			language = "SV";
		}else if (lan
				.equalsIgnoreCase("CS")) {
			language = "CS";
		} else {
			language = "EN";
		}
		return language;
	}

	/**
	 * Ids do not follow the chain order: JP gives 2 and DE gives 1, while CN and IT take 1002 and
	 * 1003 next to the default 1001, which covers English and any unknown name.
	 */
	public static int getLanId(String lanName) {
		int item = 1001;
		if (lanName.equalsIgnoreCase("CN")) {
			item = 1002;
		} else if (lanName
				.equalsIgnoreCase("JP")) {
			item = 2;
		} else if (lanName
				.equalsIgnoreCase("DE")) {
			item = 1;
		} else if (lanName.equalsIgnoreCase("HK")
				|| lanName.equalsIgnoreCase("TW")) {
			item = 221;
		} else if (lanName
				.equalsIgnoreCase("FR")) {
			item = 4;
		} else if (lanName
				.equalsIgnoreCase("PT")) {
			item = 6;
		} else if (lanName
				.equalsIgnoreCase("RU")) {
			item = 3;
		} else if (lanName
				.equalsIgnoreCase("IT")) {
			item = 1003;
		} else if (lanName
				.equalsIgnoreCase("ES")) {
			item = 5;
		} else if (lanName
				.equalsIgnoreCase("PL")) {
			item = 7;
		} else if (lanName
				.equalsIgnoreCase("TR")) {
			item = 8;
		} else if (lanName
				.equalsIgnoreCase("NL")) {
			item = 9;
		} else if (lanName
				.equalsIgnoreCase("GR")) {
			item = 10;
		} else if (lanName
				.equalsIgnoreCase("HU")) {
			item = 11;
		} else if (lanName
				.equalsIgnoreCase("AR") || lanName.equalsIgnoreCase("EG")) {
			item = 12;
		} else if (lanName
				.equalsIgnoreCase("DA")) {
			item = 13;
		}else if (lanName
				.equalsIgnoreCase("FA")) {
			item = 15;
		}else if (lanName
				.equalsIgnoreCase("KO")) {
			item = 14;
		}else if (lanName
				.equalsIgnoreCase("FI")) {
			item = 18;
		}else if (lanName
				.equalsIgnoreCase("SV")) {
			item = 19;
		}else if (lanName
				.equalsIgnoreCase("CS")) {
			item = 20;
		}else if (lanName
				.equalsIgnoreCase("RO")) {
			item = 16;
		}else if (lanName
				.equalsIgnoreCase("SR")) {
			item = 17;
		} else {
			// Repeats the initial 1001 so an unmatched name still ends with the English id.
			item = 1001;
		}
		return item;
	}

	/**
	 * Returns 0 when nothing matches, so a caller can tell an unsupported code from a real index;
	 * the values skip 15 to 17 and 20.
	 */
	public static int languages(String language) {
		int lan = 0;
		if (language.equalsIgnoreCase("CN")) {
			lan = 1;
		}
		else if (language.equalsIgnoreCase("JP")) {
			lan = 2;
		}
		else if (language.equalsIgnoreCase("DE")) {
			lan = 3;
		}
		else if (language.equalsIgnoreCase("HK")
				|| lan == 0&&language.equalsIgnoreCase("TW")) {
			lan = 4;
		
		}
		else if (language.equalsIgnoreCase("FR")) {
			lan = 5;
		} else if (language.equalsIgnoreCase("PT")) {
			lan = 6;
		} else if (language.equalsIgnoreCase("RU")) {
			lan = 7;
		} else if (language.equalsIgnoreCase("IT")) {
			lan = 8;
		} else if (language.equalsIgnoreCase("ES")) {
			lan = 9;
		} else if (language.equalsIgnoreCase("PL")) {
			lan = 10;
		} else if (language.equalsIgnoreCase("TR")) {
			lan = 11;
		} else if (language.equalsIgnoreCase("NL")) {
			lan = 12;
		} else if (language.equalsIgnoreCase("GR")) {
			lan = 13;
		} else if (language.equalsIgnoreCase("HU")) {
			lan = 14;
		} else if (language.equalsIgnoreCase("DA")) {
			lan = 18;
		}else if (language.equalsIgnoreCase("FA")) {
			lan = 19;
		}else if (language.equalsIgnoreCase("FI")) {
			lan = 21;
		}else if (language.equalsIgnoreCase("SV")) {
			lan = 22;
		}else if (language.equalsIgnoreCase("CS")) {
			lan = 23;
		}
		return lan;

	}
}
