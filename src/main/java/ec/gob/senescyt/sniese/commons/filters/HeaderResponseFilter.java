/*
 * Response filter that adds the configured charset to the Content-Type of any response that has a
 * media type but no charset.
 */
package ec.gob.senescyt.sniese.commons.filters;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

public class HeaderResponseFilter implements ContainerResponseFilter {

    private final String charset;

    public HeaderResponseFilter(String charset) {
        this.charset = charset;
    }

    @Override
    public ContainerResponse filter(ContainerRequest request, ContainerResponse response) {
        MediaType tipo = response.getMediaType();
        // Responses with no media type, or that already name a charset, are left as they are. For
        // example, application/json with UTF-8 becomes application/json;charset=UTF-8.
        if (tipo != null && !tipo.getParameters().containsKey("charset"))
            response.getHttpHeaders().putSingle(HttpHeaders.CONTENT_TYPE, tipo + ";charset=" + charset);
        return response;
    }

}
