#!/bin/bash
# Starts the program: Firebird up (installed if missing), the database created from the project's
# schema and first data if missing, the build made if missing, then the main window.
# Settings: src/main/resources/comum.properties, or a file given in COMUM_CONFIG.
set -euo pipefail
cd "$(dirname "$0")/.."
command -v isql-fb >/dev/null || bin/fb.sh install
bin/fb.sh start
DB=$(sed -n 's/^banco.caminho=//p' "${COMUM_CONFIG:-src/main/resources/comum.properties}")
bin/fb.sh createdb "$DB"
MODELO=$(sed -n 's/^modelo.caminho=//p' "${COMUM_CONFIG:-src/main/resources/comum.properties}")
if [ -n "$MODELO" ] && [ ! -e "$MODELO" ]; then
  bin/fb.sh createdb "$MODELO"
  isql-fb -q -b -ch WIN1252 -user SYSDBA -password masterkey -i src/main/resources/db/modelo.sql "localhost:$MODELO"
fi
if [ ! -f target/comum-1.0.jar ] || [ ! -f target/classpath.txt ]; then
  mvn -B -q package -DskipTests
  mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
exec java ${COMUM_CONFIG:+-Dcomum.config=$COMUM_CONFIG} -cp "target/comum-1.0.jar:$(cat target/classpath.txt)" comum.modelo.Principal
