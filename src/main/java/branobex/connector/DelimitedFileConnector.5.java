package branobex.connector;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import branobex.object.Attributes;
import branobex.object.Partition;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;
import branobex.tools.Util;

/**
 * A connector implementation which handles delimited text files.
 */
public class DelimitedFileConnector extends AbstractFileBasedConnector
{
    //////////////////////////////////////////////////////////////////////
    //
    // Fields
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Log.
     */
    private static Log log;

    //////////////////////////////////////////////////////////////////////
    //
    // The Partitioning Stuff
    //
    //////////////////////////////////////////////////////////////////////

    /**
     * Class used to calculate the partitions for this file.
     */
    private class PartitionCalculator
    {
        /**
         * Internal attributes
         */
        CloseableIterator<ResourceObject> it;
        int suggestedPartitionCount;
        int forcedPartitionObjectSize;
        int totalCount;
        String objectType;
        Map<String, Object> ops;

        /**
         * Constructor.
         * @param type              String object type name.
         * @param suggestPartitionCount    int default number of partitions.
         * @param forcedSize        int requested partition size.
         * @param options           Map of options processed in the partitioning session.
         * @param iterator          the IIterator
         */
        public PartitionCalculator(String type, int suggestPartitionCount, int forcedSize, Map<String, Object> options,
                                   CloseableIterator<ResourceObject> iterator) {
            // Any count of zero or below falls back to 10 partitions.
            suggestedPartitionCount = suggestPartitionCount > 0 ? suggestPartitionCount : 10;
            ops = options;
            it = iterator;
            objectType = type;
            // -1 means no forced size was given. The field then stays 0 and is clamped later in
            // getPartitions.
            if (forcedSize != -1)
            {
                if (forcedSize < 1)
                {
                    log.warn("Forced partition size was less then one. " + forcedSize);
                    forcedPartitionObjectSize = 1;
                }
                else
                {
                    forcedPartitionObjectSize = forcedSize;
                }
            }
        }

        /**
         * Analyze the partitions and determine the total object count.
         * @throws ConnectorException if we are unable to iterate.
         */
        public void analyze() throws ConnectorException
        {
            // analyze consumes the iterator just to count objects, so the same iterator cannot be
            // used again for reading.
            if (it != null)
            {
                while(it.hasNext())
                {
                    it.next();
                    totalCount++;
                }
            }
        }

        /**
         * Internal method used to calculate the partitioning of a IIterator object.
         * @return List of Partition objects.
         */
        public List<Partition> getPartitions(boolean auto)
        {
            int totalPartitions;
            int objectsPerPartition;
            int remainder = 0;
            List<Partition> partitions = new ArrayList<>();
            // No objects were discovered during aggregation period, return null.
            if (totalCount > 0)
            {
                // When totalCount is 0, no partitions are built and the method returns null rather
                // than an empty list.
                totalPartitions = suggestedPartitionCount;
                objectsPerPartition = -1;
                /**
                 * settings were fine, IIQ will auto partition
                 * this set of data.
                 */
                if (auto)
                {
                    /***
                     * When the total object count is less than the number of partitions
                     * the task is requesting, set the number of partitions to the calculated
                     * count. Each partition with only receive 1 object.
                     */
                    if (totalCount < totalPartitions)
                    {
                        // The result equals totalCount, so each partition gets exactly one object.
                        totalPartitions = calculatePartitionCount(totalPartitions);
                    }
                    // totalPartitions is at least 1 here because totalCount > 0 and
                    // calculatePartitionCount never returns less than totalCount's floor, so the
                    // division cannot be by zero.
                    objectsPerPartition = totalCount / totalPartitions;
                    remainder = totalCount % totalPartitions;
                }
                /**
                 * settings were a bit trickier, the task is dependent
                 * on our connector for determining the partition sizes
                 * at the time and is dependent on the object count semantic.
                 */
                else
                {
                    // forcedPartitionObjectSize stays 0 when the constructor got -1, so a non-auto
                    // call without a forced size ends up using size 1.
                    if (forcedPartitionObjectSize < 1)
                    {
                        log.warn("Forced partition size was less then one, defaulting to 1. [" + forcedPartitionObjectSize + "]");
                        forcedPartitionObjectSize = 1;
                    }
                    objectsPerPartition = forcedPartitionObjectSize;
                    /*** If the total count of objects is less then the objects per partition
                     * we should create only 1 partition.
                     */
                    if (totalCount < objectsPerPartition)
                    {
                        objectsPerPartition = totalCount;
                    }
                    // objectsPerPartition is at least 1 here, since totalCount > 0 and the forced
                    // size was clamped to 1 or more, so the division is safe.
                    totalPartitions = (totalCount / objectsPerPartition);
                    if (totalPartitions < 1) totalPartitions = 1;
                    int partitionedObjects = (objectsPerPartition*totalPartitions);
                    /** If fewer objects than the total were
                     *   assigned to partitions and the remainder
                     *   is greater than 0, then increase the total number of partitions
                     *   by 1 so the iterator will dump the remaining data into a new partition.
                     */
                    if (partitionedObjects < totalCount)
                    {
                        remainder = totalCount - partitionedObjects;
                        if (remainder > 0) totalPartitions++;
                    }
                }
                int start = 0;
                int end = 0;
                int lastPartionSize = objectsPerPartition;
                /**
                 * Iterate through the partitions and calculate the start and
                 * end indices.
                 */
                for (int i = 0; i < totalPartitions; i++)
                {
                    /* Only assign a start value once we're at partition 2 */
                    if (i > 0)
                    {
                        // start moves by the real size of the previous partition, which may be one
                        // larger than objectsPerPartition in auto mode, so the ranges stay next to
                        // each other without gaps.
                        start += lastPartionSize;
                    }
                    /* Set our end based off the object count for this partition */
                    end+=objectsPerPartition;
                    /** When there is remainder, and auto partitioning  we increase the current
                     * partition size by one.
                     */
                    if (auto && remainder > 0)
                    {
                        // In auto mode the first "remainder" partitions each take one extra
                        // object. For example, 23 objects in 10 partitions gives three partitions
                        // of 3 and seven of 2.
                        end++;
                        remainder--;
                    }
                    /**
                     * Not auto, and there are remaining objects.
                     * The last partition holds only the remainder.
                     */
                    else if (!auto && remainder > 0 && i == (totalPartitions - 1))
                    {
                        // The last partition is cut down to the leftover objects only. For
                        // example, 25 objects with size 10 gives 3 partitions of 0-10, 10-20 and
                        // 20-25.
                        end = start + remainder;
                    }
                    lastPartionSize = end - start;
                    /**
                     * Add the *required* information to the attributes map.
                     */
                    Attributes attr = new Attributes();
                    attr.put("startObject", start);
                    attr.put("endObject", end);

                    /**
                     * Include the file data read in during the file configuration session
                     * if present and add it to the attributes map
                     */
                    if (_fileStats != null)
                    {
                        // The file stats are copied into every partition so that
                        // PartitionIterator.validate can compare lastModDate later.
                        attr.putAll(_fileStats);
                    }

                    Partition p = new Partition();
                    p.setName(getPartitionName(start, end));
                    p.setSize(lastPartionSize);
                    p.setAttributes(attr);
                    partitions.add(p);
                    // The object type is set after the partition is added, but it is the same
                    // object, so the list entry still gets it.
                    p.setObjectType(objectType);
                }
            }
            if (Util.size(partitions) > 0)
                return partitions;
            return null;
        }

        /**
         * Builds a display name for the partition, based on the object
         * type and start/end index of the iterator partition.
         * @return String name.
         */
        private String getPartitionName(int start, int end)
        {
            String type = objectType !=null ? objectType : "account";
            // Names are 1-based and include both ends, for example "Accounts 1 to 10" for start 0
            // and end 10.
            return Util.capitalize(type) + "s "+(start+1) + " to " + end;
        }

        /**
         * Tries to calculate the right partition size. Using
         * the passing in the number of objects found.
         * @return int of calculate partition count.
         */
        private int calculatePartitionCount(int initial)
        {
            int numWhile = 0;
            // The loop lowers initial until it is no larger than totalCount. It ends because
            // totalCount > 0 whenever this is called.
            while(numWhile == 0)
            {
                /*
                 * When the total number of objects aggregated is less
                 * then the partition count initially suggested, try to
                 * find the next lowest number of partitions.
                 */
                if (totalCount < initial)
                {
                    initial--;
                }
                else
                {
                    numWhile = initial;
                }
            }
            return numWhile;
        }
    }

    /**
     * Iterator that returns only the objects of one partition
     * from a source iterator.
     */
    protected class PartitionIterator implements CloseableIterator<ResourceObject> {

        /**
         *  Maintain a reference to source iterator.
         */
        CloseableIterator<ResourceObject> sourceIterator;

        Partition partition;
        int start;
        int end;
        int current;

        private PartitionIterator()
        {
            current = 0;
            start = 0;
            end = 0;
        }

        public PartitionIterator(CloseableIterator<ResourceObject> source, Partition partitionConfig)
        {
            this();
            sourceIterator = source;
            partition = partitionConfig;
            // startObject is inclusive and endObject is exclusive, both 0-based positions in the
            // source iterator.
            start = partition.getInteger("startObject");
            end = partition.getInteger("endObject");
            if (sourceIterator == null)
            {
                throw new RuntimeException("Null iterator unable to partition.");
            }
            // Validation runs before fast-forwarding so that a changed file is rejected without
            // reading it.
            validate();
            fastForward();
        }

        private void validate()
        {
            if (!getBooleanAttribute("disablePartitionValidation"))
            {
                /**
                 * If file stats are present, validate that
                 * the last modified date of the file hasn't changed
                 * from when the partition process started
                 */
                if (_fileStats != null)
                {
                    Date loggedModDate = (Date)_fileStats.get("lastModDate");
                    if (loggedModDate != null)
                    {
                        Date configuredReportModificationDate =
                            (Date)partition.getAttribute("lastModDate");
                        // A partition with no lastModDate attribute, while the stats have one,
                        // makes compareTo fail with an exception.
                        if (loggedModDate.compareTo(configuredReportModificationDate) != 0)
                        {
                            throw new RuntimeException("Last modified date has changed during partitioning.");
                        }
                    }
                }
            }
        }

        private void fastForward()
        {
            if (start > 0)
            {
                // This skips the objects that belong to earlier partitions. If the source holds
                // fewer than start objects, it stops early and hasNext then returns false.
                while(current < start && sourceIterator.hasNext())
                {
                    sourceIterator.next(); current++;
                }
            }
        }

        @Override
        public boolean hasNext()
        {
            // hasNext advances the counter, so calling it twice without next() skips an object's
            // slot. Because sourceIterator.hasNext() is checked first, the counter does not move
            // once the source is exhausted. The counter starts at start after fastForward, so at
            // most end - start objects come back.
            return sourceIterator.hasNext() && current++ < end;
        }

        @Override
        public ResourceObject next()
        {
            return sourceIterator.next();
        }

        @Override
        public void close()
        {
            if (sourceIterator != null)
            {
                // The reference is cleared so that a second close does not close the source again.
                sourceIterator.close();
                sourceIterator = null;
            }
        }

    }
}
