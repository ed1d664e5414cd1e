/*
 * Maps Hibernate constraint violations raised by the database, such as a repeated unique value, to
 * HTTP 409 Conflict with a fixed Spanish message. Exception details stay out of the response.
 */
package ec.gob.senescyt.sniese.commons.exception_mappers;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.hibernate.exception.ConstraintViolationException;

public class DBConstraintViolationMapper implements ExceptionMapper<ConstraintViolationException> {

    private static final String MENSAJE_DATOS_EN_CONFLICTO = "Los datos violan una restricción de la base de datos";

    @Override
    public Response toResponse(ConstraintViolationException exception) {
        return Response.status(Response.Status.CONFLICT).entity(MENSAJE_DATOS_EN_CONFLICTO).build();
    }

}
