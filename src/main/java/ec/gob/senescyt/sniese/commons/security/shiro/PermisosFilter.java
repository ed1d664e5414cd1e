/*
 * Shiro authorization filter that checks a request against a two-part rule: the allowed HTTP
 * methods and a permission path. isAccessAllowed first matches the request method, then forwards
 * the request's Authorization header to the user-by-token endpoint and looks the permission path
 * up in the permisosArbol tree it returns. Denied requests get a 401 error through onAccessDenied,
 * which also stops the filter chain.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import ec.gob.senescyt.sniese.commons.Constantes;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

import org.apache.shiro.web.filter.authz.RolesAuthorizationFilter;
import org.apache.shiro.web.util.WebUtils;

import static ec.gob.senescyt.sniese.commons.Constantes.HEADER_AUTORIZACION;
import static javax.servlet.http.HttpServletResponse.SC_UNAUTHORIZED;
import static javax.ws.rs.core.MediaType.APPLICATION_JSON;

public class PermisosFilter extends RolesAuthorizationFilter {

    public static final String TODOS_LOS_METODOS = "*";
    /**
     * One Jersey client is created per filter and reused for every token lookup.
     */
    private final Client cliente;
    private final String PERMISOS_ARBOL = "permisosArbol";

    public PermisosFilter() {
        cliente = new Client();
    }

    @Override
    public boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue)
            throws IOException {
        // Expected to hold exactly two entries: the allowed methods, then the permission path.
        String[] mappedValues = (String[]) mappedValue;
        String token = WebUtils.toHttp(request).getHeader(HEADER_AUTORIZACION);
        // Any other count, including a single entry or three entries, lets the request through
        // without any check.
        if (mappedValues == null || mappedValues.length != 2)
            return true; //No se han definido métodos y roles permitidos
        // The remote lookup happens only when the method matches; a disallowed method is denied
        // without it.
        if (validarMetodosPermitidos(request, mappedValues[0]))
            return validarPermisos(token, mappedValues[1]);
        return false;
    }

    @Override
    public boolean onAccessDenied(ServletRequest request, ServletResponse response) throws IOException {
        WebUtils.toHttp(response).sendError(SC_UNAUTHORIZED);
        return false;
    }

    private boolean validarMetodosPermitidos(ServletRequest request, String mappedValue) {
        if (TODOS_LOS_METODOS.equals(mappedValue))
            return true;
        List<String> metodosPermitidos = Arrays.asList(mappedValue.split(","));
        String method = WebUtils.toHttp(request).getMethod();
        // Case-insensitive match against the comma-separated list, so "get,PUT" accepts a PUT
        // request; entries are not trimmed, so " PUT" would not match.
        return metodosPermitidos.stream().filter(m -> method.equalsIgnoreCase(m)).count() > 0;
    }

    private boolean validarPermisos(String token, String roles){
        ClientResponse respuesta = obtenerInformacionDeUsuarioConToken(token);
        // Any status other than 200 denies access.
        if (respuesta.getStatus() == Response.Status.OK.getStatusCode())
            return tienePermiso(respuesta.getEntity(JsonNode.class).get(PERMISOS_ARBOL), roles);
        return false;
    }

    private boolean tienePermiso(JsonNode permisosArbol, String roles) {
        String[] jerarquia = roles.split("\\|");
        // Each segment descends one level; path() returns a missing node instead of null, so one
        // absent level makes the final node missing. For "a|b", access is granted only if the tree
        // has a key a containing a key b.
        for(String permiso : jerarquia)
            permisosArbol = permisosArbol.path(permiso);
        return !permisosArbol.isMissingNode();
    }

    private ClientResponse obtenerInformacionDeUsuarioConToken(String token) {
        WebResource recursoSSO = cliente.resource(Constantes.URI_OBTENER_POR_TOKEN);
        // The token is forwarded unchanged as the Authorization header, and the response is
        // returned whatever its status.
        return recursoSSO.type(APPLICATION_JSON).header(HttpHeaders.AUTHORIZATION, token).get(ClientResponse.class);
    }

}
