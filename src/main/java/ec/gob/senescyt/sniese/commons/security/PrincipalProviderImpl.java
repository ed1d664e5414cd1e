/*
 * Reads the authorization header from the servlet request bound to the current Shiro subject. The
 * cast means this only works for a web subject, inside a request that passed through the Shiro
 * filter.
 */
package ec.gob.senescyt.sniese.commons.security;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.web.subject.WebSubject;
import org.apache.shiro.web.util.WebUtils;

import static ec.gob.senescyt.sniese.commons.Constantes.HEADER_AUTORIZACION;

public class PrincipalProviderImpl implements PrincipalProvider {

    @Override
    public String getToken() {
        WebSubject subject = (WebSubject) SecurityUtils.getSubject();
        return WebUtils.toHttp(subject.getServletRequest()).getHeader(HEADER_AUTORIZACION);
    }

}
