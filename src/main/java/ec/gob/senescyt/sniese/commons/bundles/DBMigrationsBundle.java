/*
 * Lets Dropwizard's migrations bundle find the database by taking the data source factory from any
 * configuration that extends the shared service configuration.
 */
package ec.gob.senescyt.sniese.commons.bundles;

import ec.gob.senescyt.sniese.commons.MicroservicioConfiguracion;

import io.dropwizard.db.DataSourceFactory;
import io.dropwizard.migrations.MigrationsBundle;

public class DBMigrationsBundle<T extends MicroservicioConfiguracion> extends MigrationsBundle<T> {

    @Override
    public DataSourceFactory getDataSourceFactory(T configuration) {
        return configuration.getDataSourceFactory();
    }

}
