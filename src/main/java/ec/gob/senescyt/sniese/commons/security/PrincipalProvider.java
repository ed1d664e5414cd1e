/*
 * Supplies the raw authorization token of the current request.
 */
package ec.gob.senescyt.sniese.commons.security;

public interface PrincipalProvider {

    String getToken();

}
