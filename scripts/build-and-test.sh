#!/usr/bin/env bash
# Builds the project and runs every test on a clean checkout of a new machine:
# installs what is missing (Debian packages), then runs Maven.
set -euo pipefail
cd "$(dirname "$0")/.."

missing=""
command -v javac >/dev/null || missing="$missing openjdk-17-jdk-headless"
command -v mvn >/dev/null || missing="$missing maven"
if [ -n "$missing" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing
fi

mvn -B verify
