/*
 * Implements the generic persistence service by turning command and query objects into calls on
 * the injected GeneralDao, naming each mapped statement as GeneralPO's simple name plus a suffix.
 * When a command enables caching, delete and update collect the cache keys of affected rows and
 * set them on CacheThreadLocal.cacheKeyThreadLocal for the current thread. Batch execute
 * dispatches insert, update and delete commands and sums their counts, and paginated queries run a
 * count statement before fetching a page. ScriptCommand and LogicCommand run a BeanShell script
 * from the classpath scripts folder or a method of a named class, passing this service in.
 */
package org.lorrevio.blue.service.impl;

import bsh.EvalError;
import bsh.Interpreter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.lorrevio.blue.aop.interceptor.CacheThreadLocal;
import org.lorrevio.blue.dao.iface.GeneralDao;
import org.lorrevio.blue.model.Command;
import org.lorrevio.blue.model.DeleteCommand;
import org.lorrevio.blue.model.DynamicBean;
import org.lorrevio.blue.model.GeneralPO;
import org.lorrevio.blue.model.InsertCommand;
import org.lorrevio.blue.model.LogicCommand;
import org.lorrevio.blue.model.ProcedureCommand;
import org.lorrevio.blue.model.QueryCommand;
import org.lorrevio.blue.model.ScriptCommand;
import org.lorrevio.blue.model.UpdateCommand;
import org.lorrevio.blue.service.iface.GeneralPersistentService;
import org.lorrevio.core.exception.ApplicationException;
import org.lorrevio.core.pagination.PaginatedList;
import org.lorrevio.persistence.query.DynamicQuery;
import org.springframework.util.Assert;

public class GeneralPersistentServiceImpl implements GeneralPersistentService
{
	/**
	 * Set through setGeneralDao; every data method here goes through it, so it must be set before
	 * any call.
	 */
	private GeneralDao	generalDao;

	protected Logger	logger	= Logger.getLogger(this.getClass().getName());

	/**
	 * @return generalDao
	 */
	public GeneralDao getGeneralDao()
	{
		return generalDao;
	}

	/**
	 * @param generalDao
	 *            要设置的 generalDao
	 */
	public void setGeneralDao(GeneralDao generalDao)
	{
		this.generalDao = generalDao;
	}

	@Override
	public int delete(DeleteCommand command)
	{
		List<DynamicBean> list = null;
		if (command.isCacheEnabled())
		{
			// 删除前查询将被删除的数据，以便删除多条时依次清除缓存
			QueryCommand query_command = new QueryCommand();
			query_command.setModuleTable(command.getModuleTable());
			// Selecting every column lets each returned bean build its own cache key from the id
			// field after the delete.
			query_command.addField("*");
			query_command.setFieldValueList(command.getFieldValueList());
			list = this.queryForList(query_command);
		}
		int ret = generalDao.executeDelete(GeneralPO.class.getSimpleName() + ".delete", command);
		if (command.isCacheEnabled())
		{

			// 如果只影响一条数据，则直接清除该记录的缓存即可，可减少查询的次数
			if (ret == 1)
			{
				// With exactly one affected row the command's own key is enough; with zero rows no
				// keys are set, so the thread-local keeps whatever it held before.
				String command_key = command.toCacheKey();
				List<String> keys = new ArrayList<String>();
				keys.add(command_key);
				CacheThreadLocal.cacheKeyThreadLocal.set(keys);
			}
			else if (ret > 1) // 影响数据大于1，则需查询该数据并依次清除缓存
			{
				List<String> keys = new ArrayList<String>();
				String idfield = command.getIdField();
				// list was filled before the delete whenever caching is on, so it is non-null
				// here.
				for (DynamicBean bean : list)
				{
					keys.add(bean.toCacheKey(command.getModuleTable(), idfield));
				}
				CacheThreadLocal.cacheKeyThreadLocal.set(keys);
			}
		}
		return ret;
	}

	@Override
	public DynamicBean get(DynamicQuery query)
	{

		return generalDao.executeGet(GeneralPO.class.getSimpleName() + ".get", query);
	}

	@Override
	public Object insert(InsertCommand command)
	{
		// With a sequence, its next value becomes the primary key before the insert statement
		// runs.
		if (command.getSequence() != null)
			command.setPKValue((Integer) this.generalDao.executeQueryObject(GeneralPO.class.getSimpleName()
					+ ".getNextVal", command.getSequence()));

		// A select key switches to the insertWithSelectKey statement; the command object itself is
		// returned, not the DAO result.
		if (command.getSelectKey() == null)
			generalDao.executeInsert(GeneralPO.class.getSimpleName() + ".insert", command);
		else
			generalDao.executeInsert(GeneralPO.class.getSimpleName() + ".insertWithSelectKey", command);
		return command;
	}

	@Override
	public Object insert(DynamicQuery query)
	{
		return generalDao.executeInsert(GeneralPO.class.getSimpleName() + ".insertFromQuery", query);
	}

	@Override
	public List<DynamicBean> queryForList(DynamicQuery query)
	{
		return generalDao.executeQueryList(GeneralPO.class.getSimpleName() + ".query", query);
	}

	@Override
	public int update(UpdateCommand command)
	{

		// Unlike delete, the rows for multi-row cache keys are queried after the update, matched
		// by the command's field value list.
		int ret = generalDao.executeUpdate(GeneralPO.class.getSimpleName() + ".update", command);
		if (command.isCacheEnabled())
		{
			if (ret == 1)
			{
				String command_key = command.toCacheKey();
				List<String> keys = new ArrayList<String>();
				keys.add(command_key);
				CacheThreadLocal.cacheKeyThreadLocal.set(keys);
			}
			else if (ret > 1) // 影响数据大于1，则需查询该数据并依次清除缓存
			{
				QueryCommand query_command = new QueryCommand();
				query_command.setModuleTable(command.getModuleTable());
				query_command.addField("*");
				query_command.setFieldValueList(command.getFieldValueList());
				List<DynamicBean> list = this.queryForList(query_command);
				List<String> keys = new ArrayList<String>();
				String idfield = command.getIdField();
				for (DynamicBean bean : list)
				{
					keys.add(bean.toCacheKey(command.getModuleTable(), idfield));
				}
				CacheThreadLocal.cacheKeyThreadLocal.set(keys);
			}
		}
		return ret;
	}

	@Override
	public PaginatedList<DynamicBean> queryForPaginatedList(DynamicQuery query)
	{
		int start = query.getStart();
		int limit = query.getLimit();
		// trimNS drops a namespace prefix, so a named statement ns.pageQuery maps to
		// GeneralPO.pageQuery and its count statement GeneralPO.pageQueryCount.
		String statement = GeneralPO.class.getSimpleName() + "." + trimNS(query.getNamedStatement());
		// Spring's Assert throws IllegalArgumentException when start is negative, the count is
		// null, or start is past the total count.
		org.springframework.util.Assert.isTrue((start >= 0), "start should start from 0");
		PaginatedList<DynamicBean> paginatedList = new PaginatedList<DynamicBean>();
		Integer totalCount = (Integer) this.generalDao.executeQueryObject(statement + "Count", query);
		org.springframework.util.Assert.notNull(totalCount, "Query  total  count error");
		org.springframework.util.Assert.isTrue((start <= totalCount),
				"Start can't larger than total count.");
		// An empty result returns an empty list without setting totalCount.
		if ((totalCount == 0)) return paginatedList;
		List<DynamicBean> userList = new ArrayList<DynamicBean>();
		if (limit > 0)
		{
			int pageCount = totalCount / limit;
			int extra = totalCount % limit;
			// fetchCount is the smaller of totalCount and limit, e.g. total 25 with limit 10
			// fetches 10 rows from start, while total 7 with limit 10 fetches 7.
			int fetchCount = (totalCount - 0) < limit ? (totalCount - 0) : limit;
			userList = this.generalDao.executeQueryList(statement, query, start, fetchCount);

			paginatedList.setTotalCount(totalCount);

		}
		else
		{
			// A non-positive limit fetches every row and leaves totalCount unset.
			userList = this.generalDao.executeQueryList(statement, query);
		}
		paginatedList.addAll(userList);
		return paginatedList;
	}

	/**
	 * 去除命名空间前缀
	 * 
	 * @param ns
	 */
	public String trimNS(String ns)
	{
		// Only text up to the first dot is removed: a.b.c becomes b.c, and a name with no dot is
		// returned unchanged.
		int pos = ns.indexOf(".");
		if (pos >= 0) ns = ns.substring(pos + 1);
		return ns;
	}

	/**
	 * 使用BeanShell来执行 <br>
	 */
	@Override
	public Object execute(ScriptCommand scmd)
	{
		String scriptName = scmd.getScriptName();
		DynamicBean argument = scmd.getInput();

		// Scripts live under scripts/ in the classpath root; e.g. a root URL file:/app/classes/
		// and script name report give /app/classes/scripts/report.udf once the file: prefix is
		// stripped.
		URL url = Thread.currentThread().getContextClassLoader().getResource("");

		String scriptDir = (url.toString() + "scripts/").replace("file:", "");
		scriptName = url.toString() + "scripts/" + scriptName + ".udf";
		scriptName = scriptName.replace("file:", "");

		Interpreter interpreter = new Interpreter();
		try
		{
			// A resolved path outside the scripts folder, such as one from a name containing ../,
			// is reported as FileNotFoundException.
			if (!isInsideFolder(scriptDir, scriptName))
				throw new FileNotFoundException(scriptName);
			StringWriter writer = new StringWriter();
			// 按命令指定的编码方式读取脚本文件
			FinalFileReader reader = new FinalFileReader(scriptName, scmd.getCharset());
			// The whole script is copied into the writer in 50-character chunks until read returns
			// -1.
			char[] array = new char[50];
			int count;
			while ((count = reader.read(array)) != -1)
			{
				writer.write(array, 0, count);
			}
			logger.info("执行脚本:" + scriptName);
			// 解析这段脚本
			interpreter.set("service", this);
			interpreter.set("arg", argument);
			Object ret = interpreter.eval(writer.toString());
			return ret;
		}
		catch (FileNotFoundException e)
		{
			// Each failure is logged with its full stack trace and rethrown as
			// ApplicationException carrying the original message.
			logger.error(getTrace(e));
			throw new ApplicationException(e.getMessage(), new Throwable("-1"));
		}
		catch (EvalError e)
		{
			logger.error(getTrace(e));
			throw new ApplicationException(e.getMessage(), new Throwable("-1"));
		}
		catch (IOException e)
		{
			logger.error(getTrace(e));
			throw new ApplicationException(e.getMessage(), new Throwable("-1"));
		}
	}

	private static boolean isInsideFolder(String folder, String path) throws IOException
	{
		// Both paths are made canonical so . and .. segments are resolved before comparing; the
		// trailing separator stops a sibling folder whose name merely starts with scripts from
		// matching.
		String basePath = new File(folder).getCanonicalPath() + File.separator;
		return new File(path).getCanonicalPath().startsWith(basePath);
	}

	/**
	 * get nextVal <br>
	 */
	@Override
	public Integer getNextVal(String seq)
	{
		// The statement's result must be an Integer, otherwise the cast throws ClassCastException;
		// getNextLongVal below needs a Long in the same way.
		Integer ret = (Integer) this.generalDao.executeQueryObject(GeneralPO.class.getSimpleName() + ".getNextVal",
				seq);
		return ret;
	}

	/**
	 * get long nextVal <br>
	 */
	@Override
	public Long getNextLongVal(String longSeq)
	{
		Long ret = (Long) this.generalDao.executeQueryObject(GeneralPO.class.getSimpleName() + ".getNextLongVal",
				longSeq);
		return ret;
	}

	/**
	 * 把异常堆栈信息转成字符串 <br>
	 * 
	 * @param e
	 */
	public static String getTrace(Throwable e)
	{
		// Prints the stack trace into an in-memory buffer so it can be logged as one string.
		StringWriter sw = new java.io.StringWriter();
		PrintWriter pw = new java.io.PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.getBuffer().toString();
	}

	@Override
	public int execute(List<Command> list)
	{
		int ret = 0;
		// Commands run in list order; each insert counts as 1, updates and deletes add their
		// affected row counts, and any other command type adds nothing.
		if (list == null || list.isEmpty()) return 0;
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i) instanceof InsertCommand)
			{
				insert((InsertCommand) list.get(i));
				ret++;
			}
			else if (list.get(i) instanceof UpdateCommand)
			{
				ret += update((UpdateCommand) list.get(i));
			}
			else if (list.get(i) instanceof DeleteCommand)
			{
				ret += delete((DeleteCommand) list.get(i));
			}
		}
		return ret;
	}

	@Override
	public int execute(Command command)
	{
		int ret = 0;
		// Returns 0 for null or for a command that is not an insert, update or delete.
		if (command == null) return 0;
		if (command instanceof InsertCommand)
		{
			InsertCommand c = (InsertCommand) command;
			insert(c);
			ret++;
		}
		else if (command instanceof UpdateCommand)
		{
			ret += update((UpdateCommand) command);
		}
		else if (command instanceof DeleteCommand)
		{
			ret += delete((DeleteCommand) command);
		}
		return ret;
	}

	@Override
	public DynamicBean get(String name)
	{
		return generalDao.executeGet(name);
	}

	@Override
	public List<DynamicBean> queryForList(String name)
	{
		return generalDao.executeQueryList(name);
	}

	@Override
	public DynamicBean insert(String name)
	{
		return generalDao.executeInsert(name);
	}

	@Override
	public DynamicBean update(String name)
	{
		return generalDao.executeUpdate(name);
	}

	@Override
	public DynamicBean delete(String name)
	{
		return generalDao.executeDelete(name);
	}

	/**
	 * 调用某个类的构造函数创建实例
	 * 
	 * @param name
	 * @param inputs
	 * @throws Exception
	 */
	public static Object newInstance(String name, Object[] inputs) throws Exception
	{
		// Constructor lookup uses each input's exact runtime class, so the constructor must
		// declare those exact types; an empty array selects the public no-arg constructor.
		Class<?> proxy = Class.forName(name);
		Class[] proxyTypes = new Class[inputs.length];
		for (int i = 0, n = inputs.length; i < n; i++)
			proxyTypes[i] = inputs[i].getClass();
		Constructor<?> constructor = proxy.getConstructor(proxyTypes);
		return constructor.newInstance(inputs);
	}

	@Override
	public DynamicBean execute(LogicCommand command)
	{
		String pojoName = command.getClassName();
		String methodName = command.getMethodName();
		Object ret = null;
		BeanProxy proxy = new BeanProxy();
		try
		{
			// The named class is instantiated anew on every call through its public no-arg
			// constructor, then methodName is looked up to accept this service and the command
			// input, in that order.
			proxy.bind(newInstance(pojoName, new Object[0]));
			ret = proxy.invoke(methodName, new Object[]
			{ this, command.getInput() });
		}
		catch (Exception e)
		{
			logger.error(getTrace(e));
			// Reflective invocation wraps exceptions thrown by the called method, so the cause's
			// message is preferred when present.
			Throwable cause = e.getCause();
			throw new ApplicationException(cause != null ? cause.getMessage() : e.getMessage(), new Throwable("-1"));
		}
		// The called method must return a DynamicBean or null, otherwise this cast throws
		// ClassCastException.
		return (DynamicBean) ret;
	}

	@Override
	public DynamicBean get(QueryCommand query)
	{

		return (DynamicBean) generalDao.executeQueryObject(GeneralPO.class.getSimpleName() + ".get2", query);
	}

	@Override
	public List<DynamicBean> queryForList(QueryCommand query)
	{
		return generalDao.executeQueryList(GeneralPO.class.getSimpleName() + ".query2", query);
	}

	@Override
	public PaginatedList<DynamicBean> queryForPaginatedList(QueryCommand query)
	{
		int start = query.getStart();
		int limit = query.getLimit();
		// This variant always uses paginatedQuery2 and its paginatedQuery2Count count statement.
		String statement = GeneralPO.class.getSimpleName() + "." + "paginatedQuery2";
		org.springframework.util.Assert.isTrue((start >= 0), "start should start from 0");
		PaginatedList<DynamicBean> paginatedList = new PaginatedList<DynamicBean>();
		Integer totalCount = (Integer) this.generalDao.executeQueryObject(statement + "Count", query);
		org.springframework.util.Assert.notNull(totalCount, "Query  total  count error");
		org.springframework.util.Assert.isTrue((start <= totalCount),
				"Start can't larger than total count.");
		if ((totalCount == 0)) return paginatedList;
		List<DynamicBean> userList = new ArrayList<DynamicBean>();
		if (limit > 0)
		{
			int pageCount = totalCount / limit;
			int extra = totalCount % limit;
			int fetchCount = (totalCount - 0) < limit ? (totalCount - 0) : limit;
			userList = this.generalDao.executeQueryList(statement, query, start, fetchCount);

			paginatedList.setTotalCount(totalCount);

		}
		else
		{
			// Unlike the DynamicQuery variant, a non-positive limit is rejected instead of
			// fetching every row.
			throw new ApplicationException("分页参数未正确设置", new Throwable("-1"));
		}
		paginatedList.addAll(userList);
		return paginatedList;
	}

	@Override
	public DynamicBean call(ProcedureCommand command)
	{
		return this.getGeneralDao().call(command);

	}
}
