/*
 * Keeps a map from class IDs to slash-separated class paths and keeps the variable library's class
 * registry in step with it. registerClassPath registers each class on a path with the class before
 * it as parent, then caches the path. getClassPath answers from the cache, or rebuilds the path by
 * walking parent links through the access context and caches the result. Both methods use the
 * caller's access context for every registration and lookup.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.exceptions.nbVarAccessDeniedException;
import com.obmenix.botzware.exceptions.nbVarRegisterException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarClassInfo;
import com.obmenix.botzware.interfaces.nbVarPriv;
import com.obmenix.varlib.VarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.springframework.dao.DataRetrievalFailureException;

public class VarLibClassCache {

  protected final Logger log = Logger.getLogger(getClass());

  /**
   * Concurrent map, so reads and puts from several threads need no locking; two threads missing on
   * the same ID may both rebuild the path, and the later put wins.
   */
  private ConcurrentHashMap<String, String> _cache = new ConcurrentHashMap<String, String>();

  public boolean containsClassId(String classId) {
    return _cache.containsKey(classId);
  }

  public void registerClassPath(nbVarAccessContext context, String bwClassPath) {
    registerClassPath(context, VarUtils.convertClassPathToClassId(bwClassPath), bwClassPath);
  }

  /**
   * Classes are registered root first, each with the previous array element as parent and an empty
   * parent for the first, so a parent always exists before its child: for elements a, b, c, a goes
   * under "", b under a, and c under b. Classes already registered are skipped, so repeating a
   * path does no harm. A registration failure is rethrown as DataRetrievalFailureException and the
   * path is not cached. A null array registers and caches nothing.
   */
  public void registerClassPath(nbVarAccessContext context, String classId, String bwClassPath) {
    String[] classPathArray = VarUtils.toClassPathArray(bwClassPath);

    if (classPathArray != null) {
      for (int i=0; i<classPathArray.length; i++) {
        if (!isClassRegistered(context, classPathArray[i])) {
          try {
            context.registerClass(classPathArray[i], 
                                  (i == 0) ? "" : classPathArray[i-1], 
                                  nbVarPriv.NBVAR_PRIV_SENSOR_READ,
                                  nbVarPriv.NBVAR_PRIV_SENSOR_CFG,
                                  0);

            if (log.isDebugEnabled()) {
              log.debug("Register class with varlib: " + classPathArray[i] + 
                        " parent: " + ((i == 0) ? "" : classPathArray[i-1]));
            }
            
            if ("".equals(classPathArray[i])) {
               System.err.println("clsid = " + classId + "; path = " + bwClassPath);
            }
          }
          catch (nbVarRegisterException e) {
            throw new DataRetrievalFailureException("Error registering variable class: " + 
                                                         classPathArray[i], e);
          }
          catch (nbVarAccessDeniedException e) {
            throw new DataRetrievalFailureException("Error registering variable class: " + 
                                                         classPathArray[i], e);
          } 
        }
      }

      // The path is cached even when every class on it was already registered.
      _cache.put(classId, bwClassPath);
    }   
  }

  /**
   * A successful info lookup means the class exists; only nbVarRegisterException maps to false,
   * and any other exception propagates.
   */
  private boolean isClassRegistered(nbVarAccessContext context, String classId) {
    boolean rc = true;

    try {
      context.getInfoClass(classId);
    } catch (nbVarRegisterException e) {
      // getting info class only fails if the class is not already registered
      rc = false;
    }

    return rc;
  }

   
  /**
   * Return the bw class path string for the specified class ID
   *  @param clsid
   *  @param context access context
   *  @return String
   */
  public String getClassPath(nbVarAccessContext context, String clsid) {
   
    String classpath = _cache.get(clsid);
   
    // On a miss the path is rebuilt from the registry: for class c with parent b, b with parent a,
    // and a with an empty parent, the list becomes [c, b, a] and the result is "/a/b/c".
    if (classpath == null) {
      String startClsid = clsid;

      try {
        List<String> classPathArray = new ArrayList<String>();
        
        do 
        {
          nbVarClassInfo classInfo = context.getInfoClass(clsid);
          
          classPathArray.add(clsid);
          
          clsid = classInfo.getParentClassID();
        } 
        while (clsid != null && clsid.length() > 0);
         
        StringBuilder buf = new StringBuilder();

        for (int i=classPathArray.size()-1; i>=0; i--) {
          buf.append('/');
          buf.append(classPathArray.get(i));               
        }
     
        classpath = buf.toString();
        // Cached under the requested ID, because clsid now holds the last parent ID seen rather
        // than the starting one.
        _cache.put(startClsid, classpath);

        return classpath;
      }
      catch (nbVarRegisterException e) {        
      }
    }
     
    // Null when any lookup in the walk threw nbVarRegisterException; nothing is cached then, so
    // the next call tries again.
    return classpath;
  }
  
}
