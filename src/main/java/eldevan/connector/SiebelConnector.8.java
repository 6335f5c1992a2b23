package eldevan.connector;

import com.siebel.data.SiebelBusComp;
import com.siebel.data.SiebelBusObject;
import com.siebel.data.SiebelDataBean;
import com.siebel.data.SiebelException;
import java.util.Iterator;
import java.util.Map;

import eldevan.AbstractConnector;

import org.apache.commons.logging.Log;

public class SiebelConnector extends AbstractConnector {  

   private Iterator<Map<String,Object>> it;
   private static Log log;
   
   /**
    * This is an nested class for aggregation feature
    */
   class SiebelAggregation {
       
       SiebelDataBean       m_dataBean;
       SiebelBusObject      m_busObj;
       SiebelBusComp        m_busComp;
       SiebelBusComp        m_busCompPos;
       SiebelBusComp        m_busCompResp;

       /**
        * Release the components associated with aggregation.
        */
       private void release() {
           
           if ( log.isDebugEnabled() ) {
               log.debug("Invoke release funtion");
           }
           // Released child-first: the two extra business components, then the main one, then the
           // business object, and logoff comes last. Each field is nulled so a second call skips
           // it.
           if ( m_busCompResp != null)
           {
               m_busCompResp.release();
               m_busCompResp = null;
           }
           
           if ( m_busCompPos != null)
           {
               m_busCompPos.release();
               m_busCompPos = null;
           }
           
           if ( m_busComp != null )
           {
               m_busComp.release();
               m_busComp = null;
           }
           
           if ( m_busObj != null )
           {
               m_busObj.release();
               m_busObj = null;
           }
           
           try {
               
               if ( m_dataBean != null ) {               
                   m_dataBean.logoff();
                   m_dataBean = null;
               }
               
           } catch (SiebelException ex ) {
               
               if ( log.isWarnEnabled() ) {
                   log.warn("Failed to logOff dataBean object. Error: " + ex.getErrorMessage() );
               }
           }
       }
   }

  /**
   * PagingIterator class for partial implementation of a scrollable
   * resultset using an array of Map objects
   */
  private class PagingIterator implements Iterator<Map<String,Object>>
   {
      private Iterator<Map<String,Object>> itc;
      Map<String,Object> obj;

      public PagingIterator(Iterator<Map<String,Object>> it1)
      {
         // Copies the outer field it, not the argument it1; itc is never read afterwards, so every
         // method works on the outer it.
         itc = it;
      } 

      public boolean hasNext() {
         if(!it.hasNext())
         {
            if ( log.isDebugEnabled() ) 
                	log.debug("Inside hasNext() call");
            // When the current page is exhausted, the outer it is replaced with a fresh page, so
            // hasNext returns false only if that page is empty too.
            it = IterateNextPage(null); // get another page and reset the iterator
            return it.hasNext();
         }
         else
         	return it.hasNext();
      }

      
      public Map<String,Object> next() {
                             
         if ( log.isDebugEnabled() )
                log.debug("Inside next() call");
            obj = it.next();
         if (obj != null)
         {
            // Each returned map is removed from the underlying page as soon as it is read, so it
            // must support remove().
            this.remove();
         }
         return obj;
      }


      public void remove() {
        it.remove();
      } 
   }
}
