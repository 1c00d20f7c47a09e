#!/usr/bin/env bash
# The start command: starts the stand-in server (stubs/server) and the app under Robolectric, with
# the host's launcher (stubs/host/launcher/Launcher.kt) performing the steps given as arguments and
# printing the texts on screen after each one. Example:
#   stubs/run.sh "type:User ID=ema.skusobna" "type:Password=heslo-ema" "click:Log in" "shot:/tmp/home.png"
# A first step "link:<route>" starts the app with the deep link example-employee://<route>.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d stubs/server/node_modules ] || (cd stubs/server && npm ci --no-audit --no-fund)
steps=""
for step in "$@"; do steps="${steps:+$steps ; }$step"; done
# Maven's console drops colour resets (ESC[0m) into the test's output, even mid-line: they are taken out.
mvn -B -q test -Dtest=Launcher -Dtest.reruns=0 -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" | sed 's/\x1b\[[0-9;]*m//g' | grep -v '^\[Robolectric\] WARN'
