/*
 * Installs Shiro in the servlet environment: a Jetty session handler, the listener that loads the
 * Shiro environment at startup, and a Shiro filter on every URL for all dispatcher types. The true
 * flag places this filter mapping after mappings that are already declared.
 */
package ec.gob.senescyt.sniese.commons.security.shiro;

import io.dropwizard.ConfiguredBundle;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.apache.shiro.web.env.EnvironmentLoaderListener;
import org.apache.shiro.web.servlet.ShiroFilter;
import org.eclipse.jetty.server.session.SessionHandler;

public class ShiroBundle<T> implements ConfiguredBundle<T> {

    @Override
    public void initialize(Bootstrap<?> bootstrap) {
    }

    @Override
    public void run(T configuration, Environment environment) {
        environment.servlets().setSessionHandler(new SessionHandler());
        environment.servlets().addServletListeners(new EnvironmentLoaderListener());
        environment.servlets().addFilter("shiro-filter", new ShiroFilter())
                .addMappingForUrlPatterns(EnumSet.allOf(DispatcherType.class), true, "/*");
    }

}
