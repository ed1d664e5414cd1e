/*
 * Holds the Dropwizard settings a service reads from its configuration file: a database connection
 * factory, which starts with defaults if the file omits it, and an HTTPS port kept as text.
 */
package ec.gob.senescyt.sniese.commons;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.dropwizard.Configuration;
import io.dropwizard.db.DataSourceFactory;

public class MicroservicioConfiguracion extends Configuration {

    @JsonProperty
    private DataSourceFactory database = new DataSourceFactory();

    @JsonProperty
    private String puertoHttps;

    public DataSourceFactory getDataSourceFactory() {
        return database;
    }

    public String getPuertoHttps() {
        return puertoHttps;
    }

}
