#!/usr/bin/env bash
# Creates the catalog user USER (password PASSWORD, allowed every database named catalog*) and,
# unless it exists already, the database DB with the schema of src/main/sql/catalog.sql, on the
# MariaDB server of this machine.  Run as root (it connects as MariaDB's root through the local socket).
# Usage: scripts/create-catalog.sh USER PASSWORD DB
set -euo pipefail
cd "$(dirname "$0")/.."
user=$1 password=$2 db=$3
mariadb <<SQL
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$password';
GRANT ALL ON \`catalog%\`.* TO '$user'@'localhost';
GRANT ALL ON \`catalog%\`.* TO '$user'@'127.0.0.1';
SQL
if [ -z "$(mariadb -N -e "SHOW DATABASES LIKE '$db'")" ]; then
  mariadb -e "CREATE DATABASE \`$db\`"
  mariadb "$db" < src/main/sql/catalog.sql
fi
