#!/usr/bin/env bash
# Builds the project and runs every test on a clean checkout of a new machine (run as root):
# installs what is missing from Debian's packages, starts MariaDB and Xvfb, creates the catalog
# user and database, loads src/main/sql/catalog.sql, then runs Maven.
set -euo pipefail
cd "$(dirname "$0")/.."

missing=""
command -v javac >/dev/null || missing="$missing openjdk-17-jdk-headless"
command -v mvn >/dev/null || missing="$missing maven"
command -v mariadbd >/dev/null || missing="$missing mariadb-server"
command -v Xvfb >/dev/null || missing="$missing xvfb"
if [ -n "$missing" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $missing
fi

# MariaDB stands in for the catalog's Sybase server (stubs/sybase/interfaces: localhost 3306).
if ! mariadb-admin ping --silent 2>/dev/null; then
  service mariadb start >/dev/null || service mysql start >/dev/null
fi
bash scripts/create-catalog.sh catalog catalog catalog

# The dialog test needs a display.
if [ -z "${DISPLAY:-}" ]; then
  export DISPLAY=:99
  if ! pgrep -f "Xvfb :99" >/dev/null; then
    Xvfb :99 -screen 0 1280x1024x24 >/dev/null 2>&1 &
    sleep 2
  fi
fi

mvn -B verify
