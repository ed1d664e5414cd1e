# Runs the example with a Dropwizard command (db migrate, server)
set -e
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath
exec java -Djavax.net.ssl.trustStore=stubs/localhost.p12 -Djavax.net.ssl.trustStorePassword=secreto \
    -cp target/test-classes:target/classes:$(cat target/classpath) \
    ec.gob.senescyt.sniese.commons.ejemplo.EjemploAplicacion "$@" src/test/resources/ejemplo.yml
