# Stand-in for the device manager program the launcher starts: it notes its start in ${TMPDIR:-/tmp}/interwrite-launched.log.
#!/bin/sh
echo "devicemanager $*" >> "${TMPDIR:-/tmp}/interwrite-launched.log"
