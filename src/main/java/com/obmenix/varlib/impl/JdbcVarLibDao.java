/*
 * Keeps variables as XML rows in a varlib table through Spring's JdbcTemplate. initDao runs at
 * setup: it creates the tables from an XML resource, records whether this is a first-time
 * initialization, and then runs VarLibInitializer. create looks the id up first and either inserts
 * a new row or updates the existing row's XML.
 */
package com.obmenix.varlib.impl;

import com.obmenix.isxc.database.DatabaseService;
import com.obmenix.varlib.VarLibTemplate;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class JdbcVarLibDao extends JdbcDaoSupport implements VarLibDao {

    private DatabaseService _database;
    private VarLibTemplate _varLibTemplate;
    private Executor _executor;
    private boolean _isFirstTimeInitialization;


    public JdbcVarLibDao(DatabaseService database, VarLibTemplate template, 
                                                    Executor executor) {
        _database = database;
        _varLibTemplate = template;
        _executor = executor;
    }


    @Override
    protected void initDao() throws Exception {
        Set<String> tables = _database.createTables("/com/obmenix/varlib/impl/tables.xml");
        // The first-time flag is set when the set returned by createTables names varlib.
        _isFirstTimeInitialization = tables.contains("varlib");

        // The initializer runs only after the tables exist.
        VarLibInitializer initializer = new VarLibInitializer(getJdbcTemplate(), 
                        _varLibTemplate, _executor);
        initializer.initialize();
    }


    @Override
    public void create(String varId, String bwClassPath, String xml) {
        if(logger.isDebugEnabled()) {
            logger.debug("Create variable [" + varId + "] of type [" + bwClassPath + "]");
        }

        Object[] idargs = {varId};
        // For an existing id, only the xml column is replaced, and bw_classpath keeps the value
        // from the first insert.
        List list = getJdbcTemplate().queryForList("SELECT id FROM varlib WHERE id=?", idargs);
        if(list.isEmpty()) {
            Object[] args = {varId, bwClassPath, xml};
            getJdbcTemplate().update("INSERT INTO varlib (id, bw_classpath, xml) values (?,?,?)", args);
        } else {
            update(varId, xml);
        }
    }


    @Override
    public boolean update(String varId, String xml) {
        if(logger.isDebugEnabled()) {
            logger.debug("Update variable [" + varId + "]");
        }
        Object[] args = {xml, varId};
        int count = getJdbcTemplate().update("UPDATE varlib SET xml=? WHERE id=?", args);
        // False when no row has that id.
        return count > 0;
    }


    @Override
    public void delete(String varId) {
        if(logger.isDebugEnabled()) {
            logger.debug("Delete variable [" + varId + "]");
        }
        Object[] args = {varId};
        // Deleting an id with no row changes nothing and raises no error.
        getJdbcTemplate().update("DELETE FROM varlib WHERE id=?", args);
    }


    @Override
    public boolean isFirstTimeInitialization() {
        return _isFirstTimeInitialization;
    }
}
