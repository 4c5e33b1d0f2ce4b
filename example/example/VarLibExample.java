/*
 * Wires the variable library by hand, runs one create, read, update and delete pass against it,
 * and prints what it saw. The in-memory store, registry and template are built first. The JDBC DAO
 * and the persister sit on an H2 in-memory database, and the service gets all of them before
 * afterPropertiesSet starts it. Every background thread comes from the one executor, which records
 * it so main can interrupt them all at the end. Events and database writes happen on other
 * threads, so main sleeps before printing the heard events and the table rows.
 */
package example;

import com.obmenix.botzware.impl.nbVarLibImpl;
import com.obmenix.botzware.interfaces.nbVarLib;
import com.obmenix.isxc.database.DatabaseService;
import com.obmenix.isxc.util.HostImpl;
import com.obmenix.varlib.Persistent;
import com.obmenix.varlib.VarLibEvent;
import com.obmenix.varlib.VarLibListener;
import com.obmenix.varlib.VarLibTemplate;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.AccessContextUpdateListener;
import com.obmenix.varlib.impl.JdbcVarLibDao;
import com.obmenix.varlib.impl.ServerVarLibServiceImpl;
import com.obmenix.varlib.impl.VarLibPersisterImpl;
import com.obmenix.varlib.impl.VarLibRegistryImpl;
import com.obmenix.varlib.model.devices.Bot;
import com.obmenix.varlib.model.devices.impl.BotImpl;
import com.obmenix.varlib.model.sensors.NumberSensor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * A caller of the library: wires it on the in-memory store and an in-memory H2 database, stores a
 * bot and a sensor, reads them back, changes and deletes them, and prints what it saw.
 */
public class VarLibExample {

    public static void main(String[] args) throws Exception {
        // A copy-on-write list, so main can iterate it at the end while other threads may still be
        // adding threads through the executor.
        List<Thread> threads = new CopyOnWriteArrayList<Thread>();
        Executor executor = task -> {
            Thread thread = new Thread(task);
            // Daemon threads do not keep the JVM alive, so the program can end even if a task
            // ignores the interrupt at the end.
            thread.setDaemon(true);
            threads.add(thread);
            thread.start();
        };

        nbVarLib varLib = new nbVarLibImpl("ISXC");
        VarLibRegistryImpl registry = new VarLibRegistryImpl();
        // With no container here, afterPropertiesSet is called by hand so the registry is
        // initialized before the template and the service receive it.
        registry.afterPropertiesSet();
        VarLibTemplate template = new VarLibTemplate(varLib, registry);

        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while no connection is open,
        // so the DAO, the transaction manager and the final query all see the same tables.
        dataSource.setURL("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1");
        JdbcVarLibDao dao = new JdbcVarLibDao(new DatabaseService(dataSource), template, executor);
        dao.setDataSource(dataSource);
        // Initialized before the persister and the service are built on this DAO.
        dao.afterPropertiesSet();
        // The transaction manager runs over the same data source as the DAO, so the persister's
        // transactions cover the DAO's statements.
        VarLibPersisterImpl persister = new VarLibPersisterImpl(registry, dao, executor, new DataSourceTransactionManager(dataSource));

        ServerVarLibServiceImpl service = new ServerVarLibServiceImpl();
        service.setVarLibTemplate(template);
        service.setVarLibRegistry(registry);
        service.setVarLibDao(dao);
        // All setters must run before afterPropertiesSet starts the service; the persister goes to
        // the update listener, which is how changes become rows of the varlib table read at the
        // end.
        service.setAccessContextUpdateListener(new AccessContextUpdateListener(template, registry, executor, persister));
        service.afterPropertiesSet();

        List<String> heard = new CopyOnWriteArrayList<String>();
        // The listener's class path is the root "/", so it hears changes to variables of every
        // class, the bot's and the sensor's alike.
        service.addVarLibListener(new VarLibListener() {
            public String getVarLibClassPath() {
                return "/";
            }

            public void varLibUpdate(VarLibEvent event) {
                // Called on a listener thread, hence the copy-on-write list; each line is the
                // event type, class path and id.
                heard.add(event.getType() + " " + event.getVariable().getClassPath() + " " + event.getVariable().getId());
            }
        });
        // The update listener's thread starts with the service; let it begin listening.
        Thread.sleep(200);

        BotImpl bot = new BotImpl();
        bot.setId("bot1");
        bot.setLabel("Rack 7 monitor");
        bot.setHost(new HostImpl("127.0.0.1", "rack7", 443, true, false));
        // No variable has id bot1 yet, so this call creates it and the listener hears type 0.
        service.createOrUpdate(bot);

        NumberSensor sensor = new NumberSensor();
        sensor.setId("bot1_temp");
        sensor.setClassPath(NumberSensor.CLASS_PATH);
        sensor.setLabel("Temperature");
        sensor.setPodId("bot1");
        sensor.setValue(VarUtils.makeDouble(21.5));
        // setPodId ties the sensor to the bot by its id; the class path is set explicitly, as for
        // any variable stored here.
        service.createOrUpdate(sensor);

        // The stored copy comes back as a Bot, so the label and host read here are what the store
        // kept.
        Bot readBot = (Bot) service.getById("bot1");
        System.out.println("read by id:    " + readBot.getLabel() + " at " + readBot.getHost().getHostName() + ":" + readBot.getHost().getPort());
        // Only the one NumberSensor exists, so this loop prints a single line.
        for (Persistent<?> p : service.getByClass(NumberSensor.class)) {
            System.out.println("read by class: " + ((NumberSensor) p).getLabel() + " = " + p.getValue());
        }

        sensor.setValue(VarUtils.makeDouble(23.0));
        // The second call on the same id is an update, heard as type 1, and getVarValue then reads
        // 23.0.
        service.createOrUpdate(sensor);
        System.out.println("updated:       " + service.getVarValue("bot1_temp"));
        service.delete("bot1");
        // After the delete, exists reports false for bot1.
        System.out.println("bot exists:    " + service.exists("bot1"));

        // A fixed pause for the listener and persister threads, with no guarantee that every event
        // or row has arrived by then.
        Thread.sleep(500);
        System.out.println("listener heard (0 create, 1 update, 2 delete):");
        heard.forEach(line -> System.out.println("  " + line));
        System.out.println("varlib rows:");
        // H2 gives unquoted column names in upper case, which matches the keys read from each row
        // below.
        for (Map<String, Object> row : new JdbcTemplate(dataSource).queryForList("SELECT id, bw_classpath, xml FROM varlib ORDER BY id")) {
            System.out.println("  " + row.get("ID") + " " + row.get("BW_CLASSPATH") + " " + row.get("XML"));
        }

        // Asks every thread the executor started to stop; being daemons, any still running do not
        // hold up the exit.
        threads.forEach(Thread::interrupt);
    }
}
