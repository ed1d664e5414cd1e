/*
 * Base Dropwizard application that microservice subclasses extend: it adds the shared bundles at
 * bootstrap and wires the common filters, exception mappers and security adapter at run time
 * before handing off to the subclass. initialize adds the audit, Hibernate, Shiro and migration
 * bundles and then calls inicializar. run registers filters, then mappers, then the dispatcher
 * adapter, and calls ejecutar last. One principal provider instance is owned here and given to the
 * audit bundle. Subclasses supply the Hibernate bundle, which getSessionFactory reads back.
 */
package ec.gob.senescyt.sniese.commons;

import com.google.common.annotations.VisibleForTesting;
import com.sun.jersey.api.core.ResourceConfig;

import ec.gob.senescyt.sniese.commons.bundles.DBMigrationsBundle;
import ec.gob.senescyt.sniese.commons.bundles.audit.AuditoriaBundle;
import ec.gob.senescyt.sniese.commons.exception_mappers.DBConstraintViolationMapper;
import ec.gob.senescyt.sniese.commons.exception_mappers.ExcepcionAutenticacionMapper;
import ec.gob.senescyt.sniese.commons.exception_mappers.TransientPropertyValueExceptionMapper;
import ec.gob.senescyt.sniese.commons.exception_mappers.ValidacionExceptionMapper;
import ec.gob.senescyt.sniese.commons.filters.HeaderResponseFilter;
import ec.gob.senescyt.sniese.commons.filters.RedireccionadorFilter;
import ec.gob.senescyt.sniese.commons.filters.SeguridadDispatcherAdapter;
import ec.gob.senescyt.sniese.commons.security.PrincipalProvider;
import ec.gob.senescyt.sniese.commons.security.PrincipalProviderImpl;
import ec.gob.senescyt.sniese.commons.security.shiro.ShiroBundle;

import io.dropwizard.Application;
import io.dropwizard.hibernate.HibernateBundle;
import io.dropwizard.setup.Bootstrap;
import io.dropwizard.setup.Environment;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.DispatcherType;
import javax.servlet.FilterRegistration;
import javax.ws.rs.ext.ExceptionMapper;

import org.eclipse.jetty.servlets.CrossOriginFilter;
import org.hibernate.SessionFactory;

public abstract class MicroservicioAplicacion<T extends MicroservicioConfiguracion> extends Application<T> {

    /**
     * Created once per application instance, so the audit bundle holds the same provider for the
     * application's whole lifetime.
     */
    private final PrincipalProvider principalProvider = new PrincipalProviderImpl();

    @Override
    public void initialize(Bootstrap<T> bootstrap) {
        bootstrap.addBundle(new AuditoriaBundle<T>(principalProvider));
        bootstrap.addBundle(getHibernate());
        bootstrap.addBundle(new ShiroBundle<T>());
        bootstrap.addBundle(new DBMigrationsBundle<T>());
        // Subclass bundles are added only after the four shared ones.
        inicializar(bootstrap);
    }

    @Override
    public void run(T configuration, Environment environment) throws Exception {
        registrarFiltros(configuration, environment);
        registrarValidacionExceptionMappers(environment);
        registrarAdaptadoresDeSeguridad(environment);
        // Subclass resources are registered only after the common filters, mappers and adapter are
        // in place.
        ejecutar(configuration, environment);
    }

    @VisibleForTesting
    public void registrarAdaptadoresDeSeguridad(Environment environment) {
        environment.jersey().register(new SeguridadDispatcherAdapter());
    }

    @VisibleForTesting
    public void registrarFiltros(MicroservicioConfiguracion configuration, Environment environment) {
        agregarFiltroDeRespuesta(environment);
        agregarFiltroCors(environment);
        agregarFiltroDeRedireccion(configuration, environment);
    }

    private void agregarFiltroDeRedireccion(MicroservicioConfiguracion configuration, Environment environment) {
        FilterRegistration.Dynamic filtro = environment
                .servlets()
                .addFilter("redirect-filter", RedireccionadorFilter.class);
        // Hands the configured HTTPS port to the redirect filter as its httpsPort init parameter.
        filtro.setInitParameter("httpsPort", configuration.getPuertoHttps());
        // Applies to all paths, for plain REQUEST dispatches only, and is placed after filters
        // already declared (isMatchAfter true).
        filtro.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");
    }

    private void agregarFiltroCors(Environment environment) {
        FilterRegistration.Dynamic dynamic = environment.servlets().addFilter("cors-filter", CrossOriginFilter.class);
        // Unlike the redirect filter, CORS is mapped for every dispatcher type, not just REQUEST.
        dynamic.addMappingForUrlPatterns(EnumSet.allOf(DispatcherType.class), true, "/*");
        dynamic.setInitParameter("allowedHeaders", "X-Requested-With,Content-Type,Accept,Origin,Authorization");
        dynamic.setInitParameter("allowedMethods", "GET,POST,HEAD,PUT,DELETE,OPTIONS");
        // Any origin is accepted, while credentials are reported as not allowed.
        dynamic.setInitParameter("allowedOrigins", "*");
        dynamic.setInitParameter("allowCredentials", "false");
    }

    @VisibleForTesting
    public void registrarValidacionExceptionMappers(Environment environment) {
        // Dropwizard's own constraint violation mapper is taken out first, so it does not also
        // handle validation failures next to the mapper registered below.
        eliminarDefaultConstraintValidationMapper(environment);
        environment.jersey().register(new ValidacionExceptionMapper());
        environment.jersey().register(new ExcepcionAutenticacionMapper());
        environment.jersey().register(new DBConstraintViolationMapper());
        environment.jersey().register(new TransientPropertyValueExceptionMapper());
    }

    private void eliminarDefaultConstraintValidationMapper(Environment environment) {
        ResourceConfig jrConfig = environment.jersey().getResourceConfig();
        Set<Object> dwSingletons = jrConfig.getSingletons();
        // Matches by exact fully qualified class name, so subclasses of it and other exception
        // mappers stay registered.
        List<Object> singletonsToRemove = dwSingletons.stream()
                .filter(s -> s instanceof ExceptionMapper
                        && s.getClass().getName().equals("io.dropwizard.jersey.validation.ConstraintViolationExceptionMapper"))
                .collect(Collectors.toList());
        // Removal runs over a separate list rather than inside the stream, which avoids changing
        // the singleton set while it is being iterated.
        for (Object s : singletonsToRemove)
            jrConfig.getSingletons().remove(s);
    }

    private void agregarFiltroDeRespuesta(Environment environment) {
        List containerResponseFilters = obtenerListaDeFiltrosDeRespuesta(environment);
        containerResponseFilters.add(new HeaderResponseFilter(StandardCharsets.UTF_8.name()));
    }

    /**
     * Returns the resource config's own list, so an add by the caller takes effect on the Jersey
     * configuration.
     */
    private List obtenerListaDeFiltrosDeRespuesta(Environment environment) {
        return environment.jersey().getResourceConfig().getContainerResponseFilters();
    }

    /**
     * Hook for subclass bootstrap work, called after the shared bundles are added.
     */
    public abstract void inicializar(Bootstrap<T> bootstrap);

    /**
     * Hook for subclass runtime setup, called as the last step of run.
     */
    public abstract void ejecutar(T configuration, Environment environment);

    /**
     * Must return the same bundle instance that initialize added, because getSessionFactory reads
     * the session factory from it.
     */
    protected abstract HibernateBundle<T> getHibernate();

    @VisibleForTesting
    public SessionFactory getSessionFactory() {
        return getHibernate().getSessionFactory();
    }

}
