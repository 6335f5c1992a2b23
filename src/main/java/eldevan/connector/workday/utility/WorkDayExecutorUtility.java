package eldevan.connector.workday.utility;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import eldevan.ConnectorConfig;

import workday.com.Human_ResourcesServiceStub;

/**
 * Runs the page fetches of one worker iterator in parallel: a fixed pool of threadSize threads
 * ("threadSize" in the config, 1 when absent), the pages submitted and not yet taken, and the page
 * counter the iterator advances. The stub queue stays empty, so every page goes through the
 * iterator's own stub.
 */
public class WorkDayExecutorUtility {

	private int threadSize = 1;
	/**
	 * Atomic, so pool threads and the iterator can read and advance the page counter without a
	 * lock.
	 */
	private final AtomicInteger currentPageCount = new AtomicInteger(1);
	private ExecutorService executor;
	private ExecutorCompletionService<Map<String, Map<String, Object>>> completionService;
	/**
	 * Futures handed to the completion service and not yet taken. A plain HashSet, so it must be
	 * used from one thread at a time.
	 */
	private final Set<Future<Map<String, Map<String, Object>>>> prefetchedPages = new HashSet<Future<Map<String, Map<String, Object>>>>();
	/**
	 * Capacity 1: at most one stub can wait in the queue, and offer fails on a second one.
	 */
	private final ArrayBlockingQueue<Human_ResourcesServiceStub> workDayHumanResourceStubQueue = new ArrayBlockingQueue<Human_ResourcesServiceStub>(1);

	/** Starts over from page 1 with a fresh pool sized from the config. */
	public void init(ConnectorConfig config) {
		// Stops any pool left from an earlier run, so calling init again does not leave threads
		// running.
		closeResources();
		int configured = config.getInt("threadSize");
		// A zero or negative setting falls back to 1, because newFixedThreadPool rejects a size
		// below 1.
		threadSize = configured > 0 ? configured : 1;
		currentPageCount.set(1);
		// Futures of the old pool are dropped, so a page fetched before the restart is never
		// taken.
		prefetchedPages.clear();
		executor = Executors.newFixedThreadPool(threadSize);
		completionService = new ExecutorCompletionService<Map<String, Map<String, Object>>>(executor);
	}

	public int getThreadSize() {
		return threadSize;
	}

	public int getCurrentPageCount() {
		return currentPageCount.get();
	}

	public void setCurrentPageCount(int page) {
		currentPageCount.set(page);
	}

	/**
	 * Returns the value after the increment: from page 1, the first call gives 2.
	 */
	public int incrementAndGetCurrentPageCount() {
		return currentPageCount.incrementAndGet();
	}

	@SuppressWarnings({ "rawtypes" })
	public Set getPrefetchedPages() {
		return prefetchedPages;
	}

	@SuppressWarnings({ "rawtypes" })
	public ExecutorCompletionService getExecutorCompletionService() {
		return completionService;
	}

	public ArrayBlockingQueue<Human_ResourcesServiceStub> getWorkDayHumanResourceStubQueue() {
		return workDayHumanResourceStubQueue;
	}

	/** Stops the pool; pages still running are interrupted. */
	public void closeResources() {
		if (executor != null) {
			// shutdownNow interrupts running fetches and drops queued ones. completionService
			// still refers to the stopped pool until init replaces it.
			executor.shutdownNow();
			executor = null;
		}
		prefetchedPages.clear();
	}
}
