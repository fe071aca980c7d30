# Stand-in for the close script of the on-screen keyboard: it notes the close in ${TMPDIR:-/tmp}/interwrite-launched.log.
#!/bin/sh
echo "keyboard-close $*" >> "${TMPDIR:-/tmp}/interwrite-launched.log"
