/*
 * Builds Jersey web resources for paths under one base URL, all through a single shared Client.
 * The path is joined as plain text, so the slashes have to line up.
 */
package ec.gob.senescyt.sniese.commons.clients;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;

public class ServicioFactory {

    private final Client cliente = new Client();
    private final String urlBase;

    public ServicioFactory(String urlBase) {
        this.urlBase = urlBase;
    }

    public WebResource crearRecurso(String ruta) {
        return cliente.resource(urlBase + ruta);
    }

}
