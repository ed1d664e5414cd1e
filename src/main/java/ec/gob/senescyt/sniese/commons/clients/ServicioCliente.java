/*
 * Marker interface with no methods, for service client types.
 */
package ec.gob.senescyt.sniese.commons.clients;

public interface ServicioCliente {
}
