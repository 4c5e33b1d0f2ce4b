/*
 * Maps slash-separated variable class paths to Java classes that implement Persistent, class ids
 * to class paths, and class paths to verifiers. At startup, afterPropertiesSet reads every
 * varlib.properties file under com/ on the classpath; each key is a class path and each value is a
 * class name. registerClassesWithVarLib then registers each loaded path, and every segment above
 * it, with the variable library in one transaction. Lookups are cached in concurrent maps, and
 * getJavaClass and getVarLibVerifier fall back to the nearest registered ancestor path.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.exceptions.nbVarAccessDeniedException;
import com.obmenix.botzware.exceptions.nbVarContextException;
import com.obmenix.botzware.exceptions.nbVarRegisterException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.botzware.interfaces.nbVarClassInfo;
import com.obmenix.botzware.interfaces.nbVarLib;
import com.obmenix.botzware.interfaces.nbVarPriv;
import com.obmenix.varlib.Persistent;
import com.obmenix.varlib.VarLibDataAccessException;
import com.obmenix.varlib.VarLibRegistry;
import com.obmenix.varlib.VarLibVerifier;
import com.obmenix.varlib.VarUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

public class VarLibRegistryImpl implements VarLibRegistry, InitializingBean {
  protected final Logger log = Logger.getLogger(getClass());

  /**
   * Filled lazily by getClassPathFromClass from each class's public static CLASS_PATH field.
   */
  private ConcurrentMap<Class<? extends Persistent>, String> _classToClassPath = new ConcurrentHashMap<Class<? extends Persistent>, String>();
  /**
   * Filled only by afterPropertiesSet; no other method in this class writes to it.
   */
  private ConcurrentMap<String, Class<? extends Persistent>> _classPathToClass = new ConcurrentHashMap<String, Class<? extends Persistent>>();
  /**
   * Cache from class id to full class path, written by both getClassPath and registerClassPath.
   */
  private ConcurrentMap<String, String> _classIdToClassPath = new ConcurrentHashMap<String, String>();
  /**
   * One verifier per class path; getVarLibVerifier also consults ancestor paths.
   */
  private ConcurrentMap<String, VarLibVerifier> _varLibVerifiers = new ConcurrentHashMap<String, VarLibVerifier>();

  public void afterPropertiesSet() {
    try {
      ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
      // The classpath*: prefix collects matching files from every jar and directory. If two files
      // share a key, the one loaded later overwrites the earlier entry.
      Resource[] resources = resolver.getResources("classpath*:com/**/varlib.properties");
      for (Resource resource : resources) {
        InputStream input = resource.getInputStream();
        try {
          Properties p = new Properties();
          p.load(input);
          Enumeration keys = p.propertyNames();
          while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // A bad class name or a class that isn't Persistent throws IllegalArgumentException,
            // which is not caught here, so bean initialisation fails.
            setClassPathToClassEntry(key, p.getProperty(key));
          }
        }
        finally {
          if (input != null) {
            input.close();
          }
        }
      }
    }
    catch (IOException e) {
      // Read failures are wrapped in an Error, so the bean cannot start with a partial mapping.
      throw new Error("An error occurred attempting to load a variable property file", e);
    }
  }

  @SuppressWarnings({
      "unchecked", "rawtypes"
  })
  private void setClassPathToClassEntry(String cp, String name) {
    try {
      Class clazz = Class.forName(name);
      if (Persistent.class.isAssignableFrom(clazz)) {
        _classPathToClass.put(cp, clazz);
      }
      else {
        throw new IllegalArgumentException("Class [" + name + "] does not derive from Persistent");
      }
    }
    catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to find class: " + name, e);
    }
  }

  @Override
  public Persistent instantiate(String classpath) {
    // Never null, because getJavaClass ends at PersistentImpl when no ancestor is registered.
    Class<? extends Persistent> clazz = getJavaClass(classpath);
    try {
      // Needs an accessible no-argument constructor; failures are turned into Error.
      return clazz.newInstance();
    }
    catch (IllegalAccessException e) {
      throw new Error("Unable to instantiate variable class: " + classpath, e);
    }
    catch (InstantiationException e) {
      throw new Error("Unable to instantiate variable class: " + classpath, e);
    }
  }

  // Walks up the class path until a registered class is found, falling back to PersistentImpl.
  private Class<? extends Persistent> getJavaClass(String bwClassPath) {
    Class<? extends Persistent> clazz = _classPathToClass.get(bwClassPath);
    if (clazz == null) {
      // Example: for an unregistered "/a/b/c" the lookup tries "/a/b", then "/a". For "/a",
      // lastIndexOf returns 0, which is not greater than 0, so PersistentImpl is used.
      int index = bwClassPath.lastIndexOf('/');
      if (index > 0) {
        clazz = getJavaClass(bwClassPath.substring(0, index));
      }
      else {
        clazz = PersistentImpl.class;
      }
    }
    return clazz;
  }

  public Collection<String> getRegisteredClassPaths() {
    // Returns the map's live key view, not a copy.
    return _classPathToClass.keySet();
  }

  @Override
  public String getClassPathFromClass(Class<? extends Persistent> javaClass) {
    String bwClassPath = _classToClassPath.get(javaClass);
    if (bwClassPath == null) {
      try {
        Field field = javaClass.getField("CLASS_PATH");
        // Passing null works because the field is read as static.
        bwClassPath = (String)field.get(null);
      }
      catch (IllegalAccessException e) {
        throw new Error("The class [" + javaClass + "] does not contain a public static field named CLASS_PATH", e);
      }
      catch (NoSuchFieldException e) {
        throw new Error("The class [" + javaClass + "] does not contain a public static field named CLASS_PATH", e);
      }
      _classToClassPath.put(javaClass, bwClassPath);
    }
    return bwClassPath;
  }

  @Override
  public void registerClassesWithVarLib(nbVarLib varLib) {
    nbVarAccessContext context = null;
    try {
      // All registrations share one transaction. An exception from registerClassPath skips the
      // commit, and the finally block closes the context in every case.
      context = varLib.createFloatingContext();
      context.startTransactionContext();
      for (String cp : _classPathToClass.keySet()) {
        // The class id is derived from the class path, and registerClassPath also registers the
        // path's ancestors.
        registerClassPath(context, VarUtils.convertClassPathToClassId(cp), cp);
      }
      context.commitTransactionContext();
    }
    catch (nbVarContextException e) {
      throw new VarLibDataAccessException("Unable to register classes", e);
    }
    finally {
      if (context != null) {
        context.closeContext();
      }
    }
  }

  @Override
  public String getClassPath(nbVarAccessContext context, String clsid) {
    String classpath = _classIdToClassPath.get(clsid);
    if (classpath == null) {
      try {
        List<String> classPathArray = new ArrayList<String>();
        String currentClsId = clsid;
        // Follows parent ids from the given id upward until the parent id is null or empty,
        // collecting ids child-first.
        do {
          nbVarClassInfo classInfo = context.getInfoClass(currentClsId);
          classPathArray.add(currentClsId);
          currentClsId = classInfo.getParentClassID();
        }
        while (currentClsId != null && currentClsId.length() > 0);
        StringBuilder buf = new StringBuilder();
        // Reversed so the root comes first. Example: "c" with parent "b", whose parent "a" has an
        // empty parent, gives [c, b, a] and then "/a/b/c".
        for (int i = classPathArray.size() - 1; i >= 0; i--) {
          buf.append('/');
          buf.append(classPathArray.get(i));
        }
        classpath = buf.toString();
        _classIdToClassPath.put(clsid, classpath);
      }
      catch (nbVarRegisterException e) {
      }
    }
    // Null if any id in the chain is unknown to the library; nothing is cached in that case, so a
    // later call tries again.
    return classpath;
  }

  @Override
  public void registerClassPath(nbVarAccessContext context, String classId, String bwClassPath) {
    // Paths already known in this registry skip every library call.
    if (!_classIdToClassPath.containsKey(classId)) {
      String[] classPathArray = VarUtils.toClassPathArray(bwClassPath);
      for (int i = 0; i < classPathArray.length; ++i) {
        if (!isClassIdRegistered(context, classPathArray[i])) {
          try {
            // Segments are registered in array order, and each one names the previous segment as
            // its parent, so a parent exists before its child. The first segment gets an empty
            // parent id.
            context.registerClass(classPathArray[i], i == 0 ? "" : classPathArray[i - 1], nbVarPriv.NBVAR_PRIV_SENSOR_READ,
                nbVarPriv.NBVAR_PRIV_SENSOR_CFG, 0);
            if (log.isDebugEnabled()) {
              log.debug("Register class with varlib: " + classPathArray[i] + " parent: " + (i == 0 ? "" : classPathArray[i - 1]));
            }
          }
          catch (nbVarRegisterException e) {
            throw new VarLibDataAccessException("Error registering variable class: " + classPathArray[i], e);
          }
          catch (nbVarAccessDeniedException e) {
            throw new VarLibDataAccessException("Error registering variable class: " + classPathArray[i], e);
          }
        }
        // Written on every pass of the loop with the same value, so the map ends the same once the
        // loop finishes.
        _classIdToClassPath.put(classId, bwClassPath);
      }
    }
  }

  private boolean isClassIdRegistered(nbVarAccessContext context, String classId) {
    // Any nbVarRegisterException from getInfoClass is treated as meaning the id is not registered.
    boolean rc = true;
    try {
      context.getInfoClass(classId);
    }
    catch (nbVarRegisterException e) {
      rc = false;
    }
    return rc;
  }

  @Override
  public VarLibVerifier getVarLibVerifier(Persistent variable) {
    VarLibVerifier v = null;
    // A variable carrying the MIGRATE flag gets no verifier, and the flag is removed, so only the
    // first check is skipped.
    if (!variable.getBool("MIGRATE")) {
      String bwClassPath = variable.getClassPath();
      // An exact match on the class path takes precedence over any ancestor.
      v = _varLibVerifiers.get(bwClassPath);
      if (v == null) {
        // The nearest ancestor path wins. "/a/b" matches "/a/b/c" but not "/a/bc".
        String nearest = null;
        for (String temp : _varLibVerifiers.keySet()) {
          if (bwClassPath.startsWith(temp + "/") && (nearest == null || temp.length() > nearest.length())) {
            nearest = temp;
          }
        }
        if (nearest != null) {
          v = _varLibVerifiers.get(nearest);
        }
      }
    }
    else {
      variable.remove("MIGRATE");
    }
    return v;
  }

  @Override
  public void addVarLibVerifier(VarLibVerifier v) {
    // Adding a verifier whose path is already present replaces the existing one.
    _varLibVerifiers.put(v.getVarLibClassPath(), v);
  }

  @Override
  public void removeVarLibVerifier(VarLibVerifier v) {
    // Removal is by path, so it drops whichever verifier currently holds that path, even if it is
    // a different instance.
    _varLibVerifiers.remove(v.getVarLibClassPath());
  }
}
