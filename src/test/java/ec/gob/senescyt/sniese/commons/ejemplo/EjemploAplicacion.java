/*
 * Example service built on the shared base application. Its Hibernate bundle maps the Institucion
 * entity through the configuration's data source. At run time it registers one resource, wired to
 * the session factory and to a user-service client. main starts it with Dropwizard's command-line
 * arguments.
 */
package ec.gob.senescyt.sniese.commons.ejemplo;

import ec.gob.senescyt.sniese.commons.MicroservicioAplicacion;
import ec.gob.senescyt.sniese.commons.MicroservicioConfiguracion;
import ec.gob.senescyt.sniese.commons.clients.ServicioFactory;
import ec.gob.senescyt.sniese.commons.clients.ServicioUsuarioCliente;
import ec.gob.senescyt.sniese.commons.security.PrincipalProviderImpl;

import io.dropwizard.db.DataSourceFactory;
import io.dropwizard.hibernate.HibernateBundle;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

public class EjemploAplicacion extends MicroservicioAplicacion<MicroservicioConfiguracion> {

    /**
     * Returned from getHibernate so the base application can reach it. The anonymous subclass
     * supplies the data source that HibernateBundle needs.
     */
    private final HibernateBundle<MicroservicioConfiguracion> hibernate =
            new HibernateBundle<MicroservicioConfiguracion>(Institucion.class) {
                @Override
                public DataSourceFactory getDataSourceFactory(MicroservicioConfiguracion configuration) {
                    return configuration.getDataSourceFactory();
                }
            };

    public static void main(String[] args) throws Exception {
        new EjemploAplicacion().run(args);
    }

    @Override
    public void inicializar(Bootstrap<MicroservicioConfiguracion> bootstrap) {
    }

    @Override
    public void ejecutar(MicroservicioConfiguracion configuration, Environment environment) {
        // The client calls the user service at a fixed local HTTPS base URL and forwards the
        // caller's token, read from the current Shiro request.
        environment.jersey().register(new EjemploRecurso(getSessionFactory(),
                new ServicioUsuarioCliente(new ServicioFactory("https://localhost:8443/"), new PrincipalProviderImpl())));
    }

    @Override
    protected HibernateBundle<MicroservicioConfiguracion> getHibernate() {
        return hibernate;
    }

}
