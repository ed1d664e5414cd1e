/*
 * Client for the user service that asks the by-token endpoint for the current user and returns the
 * response body as an untyped JSON tree.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.fasterxml.jackson.databind.JsonNode;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

public class ServicioUsuarioCliente extends AbstractServicioCliente implements ServicioCliente {

    private static final String URL_POR_TOKEN = "usuario/porToken/";

    public ServicioUsuarioCliente(ServicioFactory factory, PrincipalProvider principalProvider) {
        super(factory, principalProvider);
    }

    public JsonNode obternerInformacionDeUsuarioLogueado() {
        return get(URL_POR_TOKEN, null).getEntity(JsonNode.class);
    }

}
