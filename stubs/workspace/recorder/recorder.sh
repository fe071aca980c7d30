# Stand-in for the record-and-playback (screen recorder) program the launcher starts: it notes its start in ${TMPDIR:-/tmp}/interwrite-launched.log.
#!/bin/sh
echo "recorder $*" >> "${TMPDIR:-/tmp}/interwrite-launched.log"
