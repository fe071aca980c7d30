# Stand-in for the on-screen keyboard (xvkbd) the launcher starts when the vendor ini file under /etc names it (KeyBoard=...): it notes its start in ${TMPDIR:-/tmp}/interwrite-launched.log.
#!/bin/sh
echo "keyboard $*" >> "${TMPDIR:-/tmp}/interwrite-launched.log"
