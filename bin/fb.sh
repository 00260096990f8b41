#!/bin/bash
# fb.sh install | start | createdb PATH [SCHEMA_DIR] | stop | status
# Firebird 3.0 (Debian's firebird3.0-server) run without an init system, kept by its own pid.
set -euo pipefail
FB_PASS=${FB_PASS:-masterkey}
PIDFILE=${FB_PIDFILE:-/tmp/firebird-server.pid}
LOG=${FB_LOG:-/tmp/firebird-server.log}
SECDB=/var/lib/firebird/3.0/system/security3.fdb
DIR=$(cd "$(dirname "$0")/.." && pwd)
alive() { [ -n "$(ps -o stat= -p "$1" 2>/dev/null | grep -v Z)" ]; }
port_open() { (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null; }
case "${1:-}" in
install)
  if [ ! -x /usr/sbin/firebird ] || ! command -v isql-fb >/dev/null; then
    echo "firebird3.0-server shared/firebird/sysdba_password/first_install password $FB_PASS" | debconf-set-selections
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q firebird3.0-server firebird3.0-utils
    echo "create or alter user SYSDBA password '$FB_PASS' using plugin Srp; commit;" \
      | setpriv --reuid=firebird --regid=firebird --init-groups isql-fb -q -user SYSDBA "$SECDB"
    sed -i "s/^ *ISC_PASSWORD=.*/ISC_PASSWORD=\"$FB_PASS\"/" /etc/firebird/3.0/SYSDBA.password
  fi ;;
start)
  if [ -f "$PIDFILE" ] && alive "$(cat "$PIDFILE")"; then echo "already running"; exit 0; fi
  if port_open; then echo "port 3050 already in use"; exit 0; fi
  install -d -o firebird -g firebird -m 0770 /run/firebird3.0 /tmp/firebird
  # setpriv execs, so $! is the server's own pid
  setpriv --reuid=firebird --regid=firebird --init-groups /usr/sbin/firebird >"$LOG" 2>&1 </dev/null &
  echo $! > "$PIDFILE"
  for i in $(seq 1 50); do port_open && { echo "firebird up, pid $(cat "$PIDFILE")"; exit 0; }; sleep 0.2; done
  cat "$LOG"; exit 1 ;;
createdb)
  # creates the database through the server, then its structure and first data from the project's files
  DB=${2:?path}; [ -e "$DB" ] && { echo "$DB exists"; exit 0; }
  SQL=${3:-$DIR/src/main/resources/db}
  install -d -o firebird -g firebird "$(dirname "$DB")"
  echo "create database 'localhost:$DB' user 'SYSDBA' password '$FB_PASS' page_size 8192 default character set WIN1252;" | isql-fb -q
  for f in schema.sql dados.sql; do
    [ -f "$SQL/$f" ] && isql-fb -q -b -ch WIN1252 -user SYSDBA -password "$FB_PASS" -i "$SQL/$f" "localhost:$DB"
  done
  echo "database $DB created" ;;
stop)
  [ -f "$PIDFILE" ] || { echo "not running"; exit 0; }
  pid=$(cat "$PIDFILE")
  if alive "$pid"; then
    kill -TERM "$pid"
    for i in $(seq 1 25); do alive "$pid" || break; sleep 0.2; done
    alive "$pid" && { echo "graceful stop hung, SIGKILL $pid"; kill -KILL "$pid"; }
    for i in $(seq 1 25); do alive "$pid" || break; sleep 0.2; done
  fi
  rm -f "$PIDFILE" ;;
status) [ -f "$PIDFILE" ] && alive "$(cat "$PIDFILE")" && echo running || { echo stopped; exit 1; } ;;
*) echo "usage: $0 install|start|createdb PATH [SQLDIR]|stop|status"; exit 2 ;;
esac
