# Stand-in for the Timer utility the launcher starts: it notes its start in ${TMPDIR:-/tmp}/interwrite-launched.log.
#!/bin/sh
echo "timer $*" >> "${TMPDIR:-/tmp}/interwrite-launched.log"
