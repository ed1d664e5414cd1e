/*
 * Wraps Jersey's resource method dispatch so that, before each call, Shiro authorization
 * annotations on the method or its resource class are checked against the current subject. Each of
 * the five handlers looks for its own annotation type. A failed check throws from
 * assertAuthorized, and then the wrapped dispatcher never runs.
 */
package ec.gob.senescyt.sniese.commons.filters;

import com.sun.jersey.spi.container.ResourceMethodDispatchAdapter;
import com.sun.jersey.spi.container.ResourceMethodDispatchProvider;
import com.sun.jersey.spi.dispatch.RequestDispatcher;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;

import org.apache.shiro.authz.aop.AuthenticatedAnnotationHandler;
import org.apache.shiro.authz.aop.AuthorizingAnnotationHandler;
import org.apache.shiro.authz.aop.GuestAnnotationHandler;
import org.apache.shiro.authz.aop.PermissionAnnotationHandler;
import org.apache.shiro.authz.aop.RoleAnnotationHandler;
import org.apache.shiro.authz.aop.UserAnnotationHandler;

public class SeguridadDispatcherAdapter implements ResourceMethodDispatchAdapter {

    /**
     * The handlers hold no per-request state, so one shared list serves every request.
     */
    private static final List<AuthorizingAnnotationHandler> MANEJADORES = Arrays.asList(
            new AuthenticatedAnnotationHandler(), new UserAnnotationHandler(), new GuestAnnotationHandler(),
            new RoleAnnotationHandler(), new PermissionAnnotationHandler());

    @Override
    public ResourceMethodDispatchProvider adapt(ResourceMethodDispatchProvider provider) {
        return metodo -> {
            RequestDispatcher dispatcher = provider.create(metodo);
            // A null from the wrapped provider means it cannot dispatch this method. That null is
            // passed on as it is, instead of wrapping a missing dispatcher.
            if (dispatcher == null)
                return null;
            return (recurso, contexto) -> {
                for (AuthorizingAnnotationHandler manejador : MANEJADORES) {
                    Annotation anotacion = metodo.getAnnotation(manejador.getAnnotationClass());
                    // A method-level annotation takes precedence. The class is searched only when
                    // the method has no annotation of that handler's type.
                    if (anotacion == null)
                        anotacion = metodo.getResource().getAnnotation(manejador.getAnnotationClass());
                    if (anotacion != null)
                        manejador.assertAuthorized(anotacion);
                }
                // Reached only after every present annotation has passed its check.
                dispatcher.dispatch(recurso, contexto);
            };
        };
    }

}
