/*
 * Maps Hibernate's error for saving an entity that points to an unsaved one to HTTP 400 Bad
 * Request with a fixed Spanish message. Exception details are left out.
 */
package ec.gob.senescyt.sniese.commons.exception_mappers;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.hibernate.TransientPropertyValueException;

public class TransientPropertyValueExceptionMapper implements ExceptionMapper<TransientPropertyValueException> {

    private static final String MENSAJE_REFERENCIA_NO_GUARDADA = "Se hace referencia a una entidad no guardada";

    @Override
    public Response toResponse(TransientPropertyValueException exception) {
        return Response.status(Response.Status.BAD_REQUEST).entity(MENSAJE_REFERENCIA_NO_GUARDADA).build();
    }

}
