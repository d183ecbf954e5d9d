-- The chat server of the circles: Debian's prosody, configured for tests and the start (not a
-- production setup). On loopback only, no TLS; the app registers its own accounts (in-band). The
-- circles' rooms live on conference.xmpp.example; they are open and kept when empty, as the app's
-- room configuration asks, and send no history on join (the app keeps its own). Started from the
-- project folder (data_path is relative to it, the pidfile to data_path):
-- prosody --config stubs/prosody.cfg.lua
data_path = "target/prosody"
pidfile = "prosody.pid"
run_as_root = true
certificates = "."
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
authentication = "internal_plain"
modules_enabled = { "roster", "saslauth", "disco", "register", "posix" }
modules_disabled = { "s2s" }
log = { { levels = { min = "warn" }, to = "console" } }

VirtualHost "xmpp.example"
Component "conference.xmpp.example" "muc"
    muc_room_locking = false
    muc_room_default_persistent = true
    max_history_messages = 0
