/*
 * Server variant of the service that gets its first-time initialization flag from the DAO.
 */
package com.obmenix.varlib.impl;

public class ServerVarLibServiceImpl extends AbstractVarLibServiceImpl {

    private VarLibDao _varLibDao;

    public void setVarLibDao(VarLibDao varLibDao) {
        _varLibDao = varLibDao;
    }

    @Override
    public boolean isFirstTimeInitialization() {
        // The DAO must be set before this is called.
        return _varLibDao.isFirstTimeInitialization();
    }
}
