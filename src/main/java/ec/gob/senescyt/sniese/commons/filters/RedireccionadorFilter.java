/*
 * Shiro SSL filter that applies to every path. The HTTPS port comes from the httpsPort init
 * parameter, which must be numeric or parseInt throws.
 */
package ec.gob.senescyt.sniese.commons.filters;

import org.apache.shiro.web.filter.authz.SslFilter;

public class RedireccionadorFilter extends SslFilter {

    @Override
    protected void onFilterConfigSet() {
        setPort(Integer.parseInt(getInitParam("httpsPort")));
        processPathConfig("/**", null);
    }

}
