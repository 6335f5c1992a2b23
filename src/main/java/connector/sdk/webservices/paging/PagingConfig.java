package connector.sdk.webservices.paging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model class about the pagination state OR pagination information.
 * It helps during flow execution to access the state and decide paging strategy.
 *
 */
public class PagingConfig implements Cloneable {
    private List<String> paginationSteps;
    private int pageInitialOffset = 0;
    /**
     * Defaults are offset 0 and page size 50 until set.
     */
    private int pageSize = 50;
    private Boolean terminate = Boolean.FALSE;
    private String dataHash;
    /**
     * Map variable used for evaluation.
     * Using this map, the value of variable from config/map can be substituted in the paging step expression.
     */
    private Map<String, Object> variableMap = new HashMap<String, Object>();

    /**
     * @return the paginationSteps
     */
    public List<String> getPaginationSteps() {
        return paginationSteps;
    }

    /**
     * @param paginationSteps The paginationSteps to set.
     */
    public void setPaginationSteps(List<String> paginationSteps) {
        this.paginationSteps = paginationSteps;
    }

    /**
     * @return The initial page offset. Default is 0
     */
    public int getInitialPageOffset() {
        return pageInitialOffset;
    }

    /**
     * @param pageInitialOffset The pageInitialOffset to set.
     */
    public void setPageInitialOffset(int pageInitialOffset) {
        this.pageInitialOffset = pageInitialOffset;
    }

    /**
     * @return the pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param pageSize The pageSize to set.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * @return the variableMap
     */
    public Map<String, Object> getVariableMap() {
        return variableMap;
    }

    /**
     * @param terminate The value used to terminate the paging loop. If TRUE, do not invoked next paging request.
     */
    public void setTerminate(Boolean terminate) {
        this.terminate = terminate;
    }

    /**
     * @return The value used to terminate the paging loop.
     */
    public boolean isTerminate() {
        // Unboxes terminate, so setting it to null makes this throw NullPointerException.
        return terminate;
    }

    public String getDataHash() {
        return dataHash;
    }

    public void setDataHash(String dataHash) {
        this.dataHash = dataHash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Pagination steps are shared with the clone; the variable map is
        // copied shallowly so clones can add entries independently.
        PagingConfig cloned = new PagingConfig();
        cloned.paginationSteps = this.paginationSteps;
        cloned.dataHash = this.dataHash;
        cloned.variableMap = new HashMap<String, Object>(this.variableMap);
        // Overwritten a few lines below by the same Boolean value.
        cloned.terminate = this.terminate.booleanValue();
        cloned.pageInitialOffset = this.pageInitialOffset;
        cloned.pageSize = this.pageSize;
        cloned.terminate = this.terminate;
        return cloned;
    }

}
