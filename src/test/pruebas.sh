cd "$(dirname "$0")/../.."
mkdir -p target && rm -f target/ejemplo.*
node stubs/servicio-usuario.js & STUB=$!
bash src/test/ejemplo.sh db migrate > target/migrate.log 2>&1
bash src/test/ejemplo.sh server > target/server.log 2>&1 & SERVER=$!
for i in $(seq 120); do curl -s localhost:8080 > /dev/null && break; sleep 1; done
P=0 F=0
check() { [ "$2" = "$3" ] && P=$((P + 1)) || { F=$((F + 1)); echo "FAILED $1: got '$2', expected '$3'"; }; }
U=https://localhost:8444
pedir() { curl -sk -u $1:secreto -w " %{http_code} %header{content-type}" "${@:2}"; }
codigo() { curl -sk -o /dev/null -w %{http_code} "$@"; }
crear() { pedir $1 --json "$2" $U/instituciones; }
JSON=application/json\;charset=UTF-8
check "start" "$(codigo $U/nada)" 404
check "db migrate" "$(grep -c 'ran successfully' target/migrate.log)" 1
check "redirect" "$(curl -s -o /dev/null -w %{redirect_url} 'localhost:8080/a/b?c=d')" "$U/a/b?c=d"
check "cors" "$(curl -sk -o /dev/null -w '%header{access-control-allow-origin}%header{access-control-allow-credentials}' \
    -H 'Origin: http://otro' $U/nada)" http://otro
check "created" "$(crear admin '{"nombre":"X","matriz":{"id":1}}')" \
    '{"id":2,"nombre":"X","matriz":{"id":1,"nombre":null,"matriz":null}}'" 200 $JSON"
check "invalid" "$(crear admin '{"nombre":"","matriz":{"id":1}}')" '{"nombre":"may not be empty"}'" 400 $JSON"
check "duplicate" "$(crear admin '{"nombre":"X","matriz":{"id":1}}')" \
    "Los datos violan una restricción de la base de datos 409 $JSON"
check "unsaved" "$(crear admin '{"nombre":"Y","matriz":{"nombre":"Z"}}')" "Se hace referencia a una entidad no guardada 400 $JSON"
check "permisos" "$(codigo -u consulta:secreto --json '{"nombre":"Y","matriz":{"id":1}}' $U/instituciones) $(
    codigo -u admin:secreto $U/instituciones) $(codigo -X POST $U/instituciones)" "401 401 401"
check "roles" "$(pedir consulta $U/usuario)" "Credenciales incorrectas 401 $JSON"
check "user" "$(pedir admin $U/usuario)" \
    '{"usuario":"admin","permisosArbol":{"instituciones":{"crear":{}}}}'" 200 $JSON"
sleep 1
A="auditoria: $(printf 'Basic YWRtaW46c2VjcmV0bw==' | sha256sum | cut -c-64) POST instituciones"
check "audit" "$(grep -o 'auditoria: .*' target/server.log | tr '\n' ,)" "$A 200,$A 400,$A 409,$A 400,"
kill $SERVER $STUB
echo "$P passed, $F failed"
[ $F = 0 ]
