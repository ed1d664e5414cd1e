/*
 * Registers a Jersey response filter that writes one audit line after each request whose method is
 * not GET. The line holds a SHA-256 hash of the caller's token from the principal provider, then
 * the HTTP method, path and response status, and it goes to the logger named auditoria. The
 * response passes through unchanged.
 */
package ec.gob.senescyt.sniese.commons.bundles.audit;

import com.sun.jersey.spi.container.ContainerResponseFilter;

import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;

import io.dropwizard.ConfiguredBundle;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import javax.ws.rs.HttpMethod;

import org.apache.shiro.crypto.hash.Sha256Hash;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditoriaBundle<T> implements ConfiguredBundle<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger("auditoria");
    private final PrincipalProvider principalProvider;

    public AuditoriaBundle(PrincipalProvider principalProvider) {
        this.principalProvider = principalProvider;
    }

    @Override
    public void initialize(Bootstrap<?> bootstrap) {
    }

    @Override
    public void run(T configuration, Environment environment) {
        environment.jersey().getResourceConfig().getContainerResponseFilters().add(
                (ContainerResponseFilter) (request, response) -> {
                    // The token is logged only as a hash. String.valueOf turns a null token into
                    // the text null, so hashing still succeeds.
                    if (!HttpMethod.GET.equals(request.getMethod()))
                        LOGGER.info("{} {} {} {}", new Sha256Hash(String.valueOf(principalProvider.getToken())),
                                request.getMethod(), request.getPath(), response.getStatus());
                    return response;
                });
    }

}
