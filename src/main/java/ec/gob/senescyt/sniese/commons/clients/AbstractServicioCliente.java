/*
 * Base for HTTP clients to other services. It builds a resource for a path through the factory and
 * adds optional query parameters. It then sends a JSON GET that carries the current caller's token
 * in the authorization header, so the remote call runs with the caller's credentials. Subclasses
 * read the returned ClientResponse.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

import javax.ws.rs.core.MultivaluedMap;

import static ec.gob.senescyt.sniese.commons.Constantes.HEADER_AUTORIZACION;
import static javax.ws.rs.core.MediaType.APPLICATION_JSON;

public abstract class AbstractServicioCliente {

    private final ServicioFactory factory;
    private final PrincipalProvider principalProvider;

    public AbstractServicioCliente(ServicioFactory factory, PrincipalProvider principalProvider) {
        this.factory = factory;
        this.principalProvider = principalProvider;
    }

    protected ClientResponse get(String ruta, MultivaluedMap<String, String> parametros) {
        WebResource recurso = factory.crearRecurso(ruta);
        // A null map means no query string. queryParams returns a new resource, so the result has
        // to be reassigned.
        if (parametros != null)
            recurso = recurso.queryParams(parametros);
        return recurso.type(APPLICATION_JSON).header(HEADER_AUTORIZACION, principalProvider.getToken())
                .get(ClientResponse.class);
    }

}
