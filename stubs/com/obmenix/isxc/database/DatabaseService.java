/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.database;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Creates tables on a DataSource from a descriptor on the class path:
 * {@code <tables><table name="t">CREATE TABLE t (...)</table>...</tables>}.
 */
public class DatabaseService {

    private final DataSource _dataSource;

    public DatabaseService(DataSource dataSource) {
        _dataSource = dataSource;
    }

    /**
     * Creates each table of the descriptor that does not exist yet.
     *
     * @return the names of the tables it created
     */
    public Set<String> createTables(String resource) throws Exception {
        Set<String> created = new LinkedHashSet<String>();
        NodeList tables;
        try (InputStream in = DatabaseService.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("No table descriptor at " + resource);
            }
            tables = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("table");
        }
        try (Connection connection = _dataSource.getConnection(); Statement statement = connection.createStatement()) {
            for (int i = 0; i < tables.getLength(); i++) {
                Element table = (Element) tables.item(i);
                String name = table.getAttribute("name");
                if (!exists(connection, name)) {
                    statement.execute(table.getTextContent().trim());
                    created.add(name);
                }
            }
        }
        return created;
    }

    private static boolean exists(Connection connection, String name) throws SQLException {
        for (String candidate : new String[] {name, name.toUpperCase(), name.toLowerCase()}) {
            try (ResultSet rs = connection.getMetaData().getTables(null, null, candidate, new String[] {"TABLE"})) {
                if (rs.next()) {
                    return true;
                }
            }
        }
        return false;
    }
}
