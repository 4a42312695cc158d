package com.valvodor.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Input stream over a configuration file, searched by name in a fixed order of locations; every
 * stream method is passed to the stream found. A search that finds nothing throws instead of
 * building an object.
 */
public class ConfigFileInputStream extends InputStream {

   /**
    * Assigned before the constructor body runs, so the null checks below always see a logger.
    */
   final Logger logger = LoggerFactory.getLogger(ConfigFileInputStream.class);
   
   public InputStream underlyingInputStream;
   
   public String configFileName;
   
   /**
    * Static, so one context set by setServletContext is used by every lookup in the process until
    * replaced.
    */
   private static ServletContext servletContext;
   
   /**
    * First hit wins: SSIT_HOME/conf, ./conf, classpath root, classpath META-INF, then with a
    * servlet context WEB-INF and the web app root, finally the bare name against the current
    * directory. Reordering changes which copy is read when several exist.
    */
   public ConfigFileInputStream(String fileName) throws IOException{
      this.configFileName=fileName;
      ClassLoader classLoader = ConfigFileInputStream.class.getClassLoader();
      //
      // Try to load file from SSIT_HOME
      // 
      if (this.getSSITHome()!=null) {
         
         // For example SSIT_HOME=/opt/app and "app.properties" gives /opt/app/conf/app.properties.
         File fileToTry = new File(this.getSSITHome().getAbsolutePath()+"/conf/"+this.configFileName);
         if (fileToTry.exists()){
            String message = "Found '" + this.configFileName + "' at location defined by env variable SSIT_HOME at '" + fileToTry.getAbsolutePath() +"'.";
            this.underlyingInputStream = new FileInputStream(fileToTry);
            if (this.logger!=null) this.logger.info(message); else System.out.println(message);
            return;
         }
      }
      
      // Every later location is tried only inside this catch, that is, after ./conf failed to
      // open.
      try {
         //
         // Load file from ./conf folder within the current directory
         //
         this.underlyingInputStream = new FileInputStream("conf/"+fileName);
         String message = "Found '" + this.configFileName + "' in './conf' folder of current directory '"  + (new File(".")).getCanonicalPath() +"'.";
         if (this.logger!=null) this.logger.info(message); else System.out.println(message);
         return;
      } catch (IOException e) {
         //
         // Try to load file from root of class path
         // This works if fileName is the file name - or a relative path
         //
         this.underlyingInputStream = classLoader.getResourceAsStream(fileName);
         if (this.underlyingInputStream!=null) {
            String message = "Found '" + this.configFileName + "' in root of classpath at '" + classLoader.getResource(fileName) + "'.";
            if (this.logger!=null) this.logger.info(message); else System.out.println(message);
            return;
         }
         
         //
         // Try to load file from META-INF folder of the class path
         // This works if fileName is the file name - or a relative path
         //
         this.underlyingInputStream = classLoader.getResourceAsStream("META-INF/"+fileName);
         if (this.underlyingInputStream!=null) {
            String message = "Found '" + this.configFileName + "' in META-INF folder of classpath at '" + classLoader.getResource("META-INF/" + fileName) + "'.";
            if (this.logger!=null) this.logger.info(message); else System.out.println(message);
            return;
         }
         
         if (servletContext!=null) {
            //
            // Try to load file from WEB-INF folder of the servlet context
            // This works if fileName is the file name - or a relative path
            //
            this.underlyingInputStream = servletContext.getResourceAsStream("/WEB-INF/"+this.configFileName);
            if (this.underlyingInputStream!=null) {
               String message = "Found '" + this.configFileName + "' in WEB-INF folder of classpath at '" + servletContext.getResource("/WEB-INF/" + this.configFileName) + "'.";
               if (this.logger!=null) this.logger.info(message); else System.out.println(message);
               return;
            }
            
            //
            // Try to load file from WEB-INF folder of the class path
            // This works if fileName is the file name - or a relative path
            //
            this.underlyingInputStream = classLoader.getResourceAsStream("WEB-INF/"+this.configFileName);
            if (this.underlyingInputStream!=null) {
               String message = "Found '" + this.configFileName + "' in WEB-INF folder of classpath at '" + classLoader.getResource("WEB-INF/" + this.configFileName) + "'.";
               if (this.logger!=null) this.logger.info(message); else System.out.println(message);
               return;
            }     
         }
         
         if (servletContext!=null) {
            //
            // Try to load file from root folder of web application
            //
            this.underlyingInputStream = servletContext.getResourceAsStream(this.configFileName);
            if (this.underlyingInputStream!=null) {
               String message = "Found '" + this.configFileName + "' in root folder of web application.";
               if (this.logger!=null) this.logger.info(message); else System.out.println(message);
               return;
            }
            
            //
            // Try to load file from root folder of web application
            //
            this.underlyingInputStream = servletContext.getResourceAsStream("/"+this.configFileName);
            if (this.underlyingInputStream!=null) {
               String message = "Found '" + this.configFileName + "' in root folder of web application.";
               if (this.logger!=null) this.logger.info(message); else System.out.println(message);
               return;
            }
         }
            
         
         //
         // Load file from current directory
         //
         try {
            this.underlyingInputStream = new FileInputStream(fileName);
            String message = "Found '" + this.configFileName + "' in current directory '"  + (new File(".")).getCanonicalPath() +"'.";
            if (this.logger!=null) this.logger.info(message); else System.out.println(message);
            return;
         } catch (IOException e1) {
            // The IOException of the last attempt is dropped; only this message reaches the
            // caller.
            throw new FileNotFoundException("The configuration file '" + this.configFileName + "' could not be found in any of the usual locations.");
         }
      }
   }
   
   /**
    * Same search order as the constructor, but each stream found is closed at once and only
    * presence is reported. Keep both orders in step, or this can say true for a file the
    * constructor would not pick first.
    */
   public static boolean configFileExists(String fileName) throws IOException{
      String configFileName=fileName;
      ClassLoader classLoader = ConfigFileInputStream.class.getClassLoader();
      //
      // Try to load file from SSIT_HOME
      // 
      if (ConfigFileInputStream.getSSITHome()!=null) {
         
         File fileToTry = new File(ConfigFileInputStream.getSSITHome().getAbsolutePath()+"/conf/"+configFileName);
         if (fileToTry.exists()){
            return true;
         }
      }
      
      try {
         //
         // Load file from ./conf folder within the current directory
         //
         InputStream underlyingInputStream = new FileInputStream("conf/"+fileName);
         underlyingInputStream.close();
         return true;
      } catch (IOException e) {
         //
         // Try to load file from root of class path
         // This works if fileName is the file name - or a relative path
         //
         InputStream underlyingInputStream = classLoader.getResourceAsStream(fileName);
         if (underlyingInputStream!=null) {
            underlyingInputStream.close();
            return true;
         }
         
         //
         // Try to load file from META-INF folder of the class path
         // This works if fileName is the file name - or a relative path
         //
         underlyingInputStream = classLoader.getResourceAsStream("META-INF/"+fileName);
         if (underlyingInputStream!=null) {
            underlyingInputStream.close();
            return true;
         }
         
         if (servletContext!=null) {
            //
            // Try to load file from WEB-INF folder of the servlet context
            // This works if fileName is the file name - or a relative path
            //
            underlyingInputStream = servletContext.getResourceAsStream("/WEB-INF/"+configFileName);
            if (underlyingInputStream!=null) {
               underlyingInputStream.close();
               return true;
            }
            
            //
            // Try to load file from WEB-INF folder of the class path
            // This works if fileName is the file name - or a relative path
            //
            underlyingInputStream = classLoader.getResourceAsStream("WEB-INF/"+configFileName);
            if (underlyingInputStream!=null) {
               underlyingInputStream.close();
               return true;
            }     
         }
         
         if (servletContext!=null) {
            
            //
            // Try to load file from root folder of web application
            //
            underlyingInputStream = servletContext.getResourceAsStream(configFileName);
            if (underlyingInputStream!=null) {
               underlyingInputStream.close();
               return true;
            }
            
            //
            // Try to load file from root folder of web application
            //
            underlyingInputStream = servletContext.getResourceAsStream("/"+configFileName);
            if (underlyingInputStream!=null) {
               underlyingInputStream.close();
               return true;
            }
         }
            
         
         //
         // Load file from current directory
         //
         try {
            underlyingInputStream = new FileInputStream(fileName);
            underlyingInputStream.close();
            return true;
         } catch (IOException e1) {
            // False only after every location failed; other IOExceptions, such as from close,
            // still propagate.
            return false;
         }
      }
   }
   
   /**
    * Tries to find the absolute path of the given configuration file. 
    * The absolute path is only returned if the configuration file resides on the  
    * local file system as an existing file.
    * It does not work for configuration files inside of a war file.
    * @param configFileName the name of the configuration file
    * @return the absolute path of the configuration file if it exists, null otherwise
    * @throws IOException 
    */
   public static String findConfigFileAbsolutePath(String configFileName) throws IOException{
      //
      // Try to locate file in SSIT_HOME
      // 
      if (ConfigFileInputStream.getSSITHome()!=null) {
         
         File fileToTry = new File(ConfigFileInputStream.getSSITHome().getAbsolutePath()+"/conf/"+configFileName);
         if (fileToTry.exists()){
            return fileToTry.getAbsolutePath();
         }
      }
      
      //
      // Try to locate in ./conf folder within the current directory
      //
      File fileToTry = new File("conf/"+configFileName);
      if (fileToTry.exists()){
         return fileToTry.getAbsolutePath();
      }
      
      // getRealPath gives null when the web app is not unpacked on disk, so those checks are
      // skipped.
      if (servletContext!=null && servletContext.getRealPath("/")!=null) {
         //
         // Try to locate in WEB-INF folder of the servlet context
         //
         fileToTry = new File(servletContext.getRealPath("/") + "/WEB-INF/" + configFileName);
         if (fileToTry.exists()){
            return fileToTry.getAbsolutePath();
         }                  
      }
      
      //
      // Try to locate in current folder
      //
      fileToTry = new File(configFileName);
      if (fileToTry.exists()){
         return fileToTry.getAbsolutePath();
      }
      
      if (servletContext!=null && servletContext.getRealPath("/")!=null) {
         
         //
         // Try to locate in root folder of web application
         //
         fileToTry = new File(servletContext.getRealPath("/")+"/"+configFileName);
         if (fileToTry.exists()){
            return fileToTry.getAbsolutePath();
         }
      }
         
      if (servletContext!=null && servletContext.getRealPath("/")!=null) {
         //
         // Try to locate in /conf folder of the servlet context
         //
         fileToTry = new File(servletContext.getRealPath("/") + "/conf/" + configFileName);
         if (fileToTry.exists()){
            return fileToTry.getAbsolutePath();
         }                  
      }
      
      //
      // The absolute path could not be established
      //
      return null;
   }   

   /**
    * Every delegate assumes the constructor returned normally, so underlyingInputStream is set.
    */
   @Override
   public int read() throws IOException {
      return this.underlyingInputStream.read();
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      return this.underlyingInputStream.read(b, off, len);
   }

   @Override
   public int read(byte[] b) throws IOException {
      return this.underlyingInputStream.read(b);
   }

   @Override
   public int available() throws IOException {
      return this.underlyingInputStream.available();
   }

   @Override
   public void close() throws IOException {
      this.underlyingInputStream.close();
   }

   @Override
   public void mark(int readlimit) {
      this.underlyingInputStream.mark(readlimit);
   }

   @Override
   public boolean markSupported() {
      return this.underlyingInputStream.markSupported();
   }

   @Override
   public void reset() throws IOException {
      this.underlyingInputStream.reset();
   }

   @Override
   public long skip(long n) throws IOException {
      return this.underlyingInputStream.skip(n);
   }

   public static ServletContext getServletContext() {
      return servletContext;
   }

   public static void setServletContext(ServletContext servletContext) {
      ConfigFileInputStream.servletContext = servletContext;
   }   
   
   /**
    * Precedence: environment variable, then system property, then servlet context init parameter.
    * The first non-null value is used even if its directory does not exist, in which case null is
    * returned and later sources are not consulted.
    */
   public static File getSSITHome(){
      String path = System.getenv("SSIT_HOME");
      if (path==null){
         path = System.getProperty("SSIT_HOME");
         if (path==null) {
            /* Try to find context init parameter SSIT_HOME */
            if(ConfigFileInputStream.servletContext!=null){
               path = ConfigFileInputStream.servletContext.getInitParameter("SSIT_HOME");
               if (path==null) return null;
            } else {
               return null;
            }
         }
      }
      File f = new File(path);
      if (f.exists()){
         return f;
      }
      return null;
   }      
}
