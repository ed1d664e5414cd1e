/*
 * Example JSON resource with two endpoints. POST instituciones validates an institution and stores
 * it in a Hibernate session. GET usuario is limited to the administrador role and returns the
 * logged-in user's data, fetched from another service.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import com.fasterxml.jackson.databind.JsonNode;

import ec.gob.senescyt.sniese.commons.clients.ServicioUsuarioCliente;

import io.dropwizard.hibernate.UnitOfWork;

import javax.validation.Valid;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.apache.shiro.authz.annotation.RequiresRoles;
import org.hibernate.SessionFactory;

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
public class EjemploRecurso {

    private final SessionFactory sessionFactory;
    private final ServicioUsuarioCliente servicioUsuario;

    public EjemploRecurso(SessionFactory sessionFactory, ServicioUsuarioCliente servicioUsuario) {
        this.sessionFactory = sessionFactory;
        this.servicioUsuario = servicioUsuario;
    }

    @POST
    @Path("instituciones")
    @UnitOfWork
    public Institucion crear(@Valid Institucion institucion) {
        // Runs inside the session that UnitOfWork opens. With IDENTITY generation, save inserts
        // the row and sets the id on this same object, so the response includes it.
        sessionFactory.getCurrentSession().save(institucion);
        return institucion;
    }

    @GET
    @Path("usuario")
    @RequiresRoles("administrador")
    public JsonNode usuario() {
        return servicioUsuario.obternerInformacionDeUsuarioLogueado();
    }

}
