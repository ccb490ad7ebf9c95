// Stand-in for the base framework's DatabaseContext (outside this module): the type of the database
// in use ("mariadb", "mysql", "oracle", ...), read once from the connection's metadata.
package com.branovik.base.datasource;

import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.SQLException;

@Component
public class DatabaseContext {

    private final DataSource dataSource;

    private volatile String dbType;

    public DatabaseContext(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public String getDbType() {
        if (dbType == null) {
            try (Connection connection = dataSource.getConnection()) {
                dbType = connection.getMetaData().getDatabaseProductName().toLowerCase();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return dbType;
    }
}
