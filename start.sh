#!/bin/bash
# Starts the app as a user meets it, with Robolectric as Android's host and the server stand-in.
# usage: ./start.sh [--main] [ACTIONS_FILE]   (without a file, actions are read from standard input as typed)
set -e
cd "$(dirname "$0")"
main=false
if [ "$1" = "--main" ]; then main=true; shift; fi
actions=${1:-}
if [ -z "$actions" ]; then
  # standard input reaches the app line by line, so actions can be typed while it runs
  actions=$(mktemp -u); mkfifo "$actions"; trap 'rm -f "$actions"' EXIT
  exec 3<&0; cat <&3 > "$actions" &
fi
rm -f target/native/native-calls.log
mvn -B -q test -Dtest=host.AppHost -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.main=$main -Dstart.actions="$(realpath "$actions")"
