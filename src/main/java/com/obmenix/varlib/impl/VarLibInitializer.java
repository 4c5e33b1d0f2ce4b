/*
 * Loads persisted variables from the varlib table back into the variable library, guarded by a
 * marker variable. initialize first checks the marker and then registers every distinct class path
 * in one transaction. It then starts an external writer process and streams each row's XML to that
 * process's standard input inside a single variable-add document, while an executor task drains
 * the process output. The marker is created only after the document is finished and the process
 * exits with status zero, so a failed load is tried again by the next initialize call. The
 * _process and _output fields carry the running process between start, load and complete.
 */
package com.obmenix.varlib.impl;

import com.obmenix.botzware.exceptions.nbVarException;
import com.obmenix.botzware.interfaces.nbVarAccessContext;
import com.obmenix.isxc.util.NamedRunnable;
import com.obmenix.varlib.VarLibContextBlock;
import com.obmenix.varlib.VarLibDataAccessException;
import com.obmenix.varlib.VarLibRegistry;
import com.obmenix.varlib.VarLibTemplate;
import com.obmenix.varlib.VarUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;

public class VarLibInitializer {

  protected final Logger log = Logger.getLogger(getClass());

  private static final String INITIALIZED_VARID = "nbVarLibInitialized";

  private JdbcTemplate _jdbcTemplate;

  private VarLibTemplate _varLibTemplate;

  private Executor _executor;

  private Process _process;

  private Writer _output;

  public VarLibInitializer(JdbcTemplate jdbcTemplate, 
                           VarLibTemplate varLibTemplate, 
                           Executor executor) 
  {
    _jdbcTemplate = jdbcTemplate;
    _varLibTemplate = varLibTemplate;
    _executor = executor;    
  }

  public void initialize() 
  {
    // Classes are registered before any variable is written, so the class paths the rows refer to
    // exist when the writer process adds the variables.
    if (!isVarLibInitialized()) {
      registerClasses();

      RowCallbackHandler callback = new RowCallbackHandler() {
        public void processRow(ResultSet rs) throws SQLException {
          load(rs.getString(1));
        }
      };

      // Stays true if start, the query or any load throws, which makes complete kill the process
      // instead of finishing the document.
      boolean error = true;
      try {
        start();
        // Each row's XML is appended in query order to the open document; a
        // VarLibDataAccessException from load ends the query and leaves error true.
        _jdbcTemplate.query("SELECT xml FROM varlib", callback);    
        error = false;
      } 
      catch (IOException e) {
        throw new VarLibDataAccessException("Error loading persisted variables to nbVarWriteExec", e);
      } 
      finally {
        // Finishes the XML document and waits for the process, or kills the process when the
        // query or a write threw. Nothing is done when the process did not start.
        if (_process != null) {
          complete(error);
        }
      }
      // Reached only if every row was written and the process accepted them.
      createVarLibInitializedVariable();
    }
  }

  private void registerClasses() {
    // Runs inside one varlib transaction, so every registration goes through a single context.
    VarLibContextBlock block = new VarLibContextBlock() {
      public Object execute(final nbVarAccessContext context) throws nbVarException {
        final VarLibRegistry registry = _varLibTemplate.getVarLibRegistry();
      
        RowCallbackHandler callback = new RowCallbackHandler() {
          public void processRow(ResultSet rs) throws SQLException {
            String cp = rs.getString(1);
            String clsId = VarUtils.convertClassPathToClassId(cp);

            registry.registerClassPath(context, clsId, cp);
          }
        };
      
        // DISTINCT keeps each class path to one registerClassPath call, and that method also skips
        // classes that are already present.
        _jdbcTemplate.query("SELECT DISTINCT bw_classpath FROM varlib", callback);    

        return null;
      }    
    };

    _varLibTemplate.executeInTransaction(block);
  }

  /**
   * The marker variable's existence is the only record that a load has finished.
   */
  private boolean isVarLibInitialized() {
    VarLibContextBlock block = new VarLibContextBlock() {
      public Object execute(final nbVarAccessContext context) throws nbVarException {
        return context.testExistsVariable(INITIALIZED_VARID);
      }
    };

    return (Boolean) _varLibTemplate.executeInFixed(block);
  }

  private void createVarLibInitializedVariable() {
    VarLibContextBlock block = new VarLibContextBlock() {
      public Object execute(final nbVarAccessContext context) throws nbVarException {
        // The marker's value is an int32 of 1; only its existence is ever tested.
        context.createVariable(INITIALIZED_VARID, 
                               "", 
                               68, 
                               VarUtils.makeInt32(1));
        return null;
      }
    };

    _varLibTemplate.executeInFloating(block);
  }
  
  private void start() throws IOException {
    // The process reads an XML document from standard input; its environment sets NBNAMESPACE to
    // ISXC.
    ProcessBuilder builder = new ProcessBuilder("/opt/netbotz/bin/nbVarWriteExec");
    
    Map<String, String> env = builder.environment();

    env.put("NBNAMESPACE", "ISXC");

    // Merging standard error into standard output lets one reader drain both streams, so the
    // process does not block on a full error pipe.
    builder.redirectErrorStream(true);

    _process = builder.start();

    _output = new BufferedWriter(new OutputStreamWriter(_process.getOutputStream()));
    // The opening elements are written here and closed in complete, so every row that load writes
    // lands inside one variable-add element with updateifexists set.
    _output.write("<variable-write><variable-add updateifexists=\"true\">");

    // Output is drained on another thread while this thread keeps writing, because a process whose
    // output pipe fills can stop reading its input.
    _executor.execute(new ProcessOutputRunnable(_process));
  }

  /**
   * start must have run first; _output is the buffered standard input of the current process.
   */
  private void load(String xml) {
    try {
      _output.write(xml);
    }
    catch (IOException e) {
      throw new VarLibDataAccessException("Error writing to nbVarWriteExec", e);
    }
  }

  /**
   * error=true kills the process instead of finishing the document. A finished document that the
   * process ends with a non-zero status throws. On interrupt the flag is restored, and the process
   * may still be running.
   */
  private void complete(boolean error) {
    try
    {
      if (!error) 
      {
        _output.write("</variable-add></variable-write>");
        _output.close();
        // Nulling the writer keeps the finally block from closing it a second time.
        _output = null;
      } 
      else 
      {
        _process.destroy();
      }

      // Blocks until the process exits; on the error path the status is read but not checked.
      int status = _process.waitFor();
      if (!error && status != 0) {
        throw new VarLibDataAccessException("nbVarWriteExec exited with status " + status);
      }
    } 
    catch (InterruptedException e) 
    {
      Thread.currentThread().interrupt();
    } 
    catch (IOException e) 
    {
      throw new VarLibDataAccessException("Error writing to nbVarWriteExec", e);
    } 
    finally 
    {
      try
      {
        // Still open only when the error path ran or the closing write threw.
        if (_output != null) {
          _output.close();        
        }
      }
      catch (IOException e) 
      {
      }
    }
  }

  private class ProcessOutputRunnable extends NamedRunnable {

    private BufferedReader _reader;

    public ProcessOutputRunnable(Process process) throws IOException {
      _reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    public String getName() {
      return "VarLibInitializer thread";
    }

    /**
     * Reads until end of stream, which arrives when the process closes its output. Lines are
     * logged only at debug level, but they are read in every case so the pipe keeps emptying.
     */
    protected void runInternal() {
      try {
        String line = null;

        while ((line = _reader.readLine()) != null) {
          if (log.isDebugEnabled()) {
            log.debug(line);
          }
        }
      } 
      catch (IOException e) {
        e.printStackTrace();
      } 
      finally {
        try {
          if (_reader != null) {
            _reader.close();
          }
        } 
        catch (IOException e) {}
      }
    }
  }
}
