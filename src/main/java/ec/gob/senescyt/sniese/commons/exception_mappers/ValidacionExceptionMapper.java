/*
 * Turns Bean Validation failures into an HTTP 400 response whose JSON object maps each property
 * path to its violation message.
 */
package ec.gob.senescyt.sniese.commons.exception_mappers;

import java.util.HashMap;
import java.util.Map;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

public class ValidacionExceptionMapper implements ExceptionMapper<ConstraintViolationException> {

    @Override
    public Response toResponse(ConstraintViolationException exception) {
        Map<String, String> errores = new HashMap<>();
        for (ConstraintViolation<?> violacion : exception.getConstraintViolations())
            errores.put(violacion.getPropertyPath().toString(), violacion.getMessage());
        return Response.status(Response.Status.BAD_REQUEST).entity(errores).type(MediaType.APPLICATION_JSON).build();
    }

}
