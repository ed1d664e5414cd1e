// Stand-in for the user service (https://localhost:8443/usuario/porToken), which can't be had here.
const fs = require('fs');
const https = require('https');

const basic = nombre => 'Basic ' + Buffer.from(nombre + ':secreto').toString('base64');
const usuarios = {
    [basic('admin')]: {usuario: 'admin', permisosArbol: {instituciones: {crear: {}}}},
    [basic('consulta')]: {usuario: 'consulta', permisosArbol: {}}
};

https.createServer({pfx: fs.readFileSync(__dirname + '/localhost.p12'), passphrase: 'secreto'}, (peticion, respuesta) => {
    const usuario = peticion.url.startsWith('/usuario/porToken') && usuarios[peticion.headers.authorization];
    respuesta.writeHead(usuario ? 200 : 401, {'Content-Type': 'application/json'});
    respuesta.end(JSON.stringify(usuario || {}));
}).listen(8443);
