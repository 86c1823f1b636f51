package secure.browser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Scanner;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Search {

    public static String filePath;
    public static boolean fileFound = false;//Flag for file is found or not


    // Static decryption method
    public static String decryptData(String encryptedData, Logger logger) {
        try {
            // Decode the Base64 encoded data
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedData);
            String decodedString = new String(decodedBytes);
            decodedString = decodedString.replace("'", "\"");
            return decodedString;
        } catch (Exception e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
            JOptionPane.showMessageDialog(null, "The present configuation file is corrupted or missing. Please re-install the setup with correct configuration file from the test panel.", "Secure Browser", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
            return null;
        }


    }

    // Static encryption method
    public static String encryptData(String data, Logger logger) {
        try {
            String encodedString = data.replace("\"", "'");
            byte[] encodedBytes = Base64.getEncoder().encode(encodedString.getBytes());
            return new String(encodedBytes);
        } catch (Exception e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
            JOptionPane.showMessageDialog(null, "Error in encoding the data");
            return null;
        }
    }


    public static JSONObject convertToJson(String jsonString, Logger logger) {
        JSONParser parser = new JSONParser();
        JSONObject json = null;
        try {
            // Parse the JSON string
            json = (JSONObject) parser.parse(jsonString);
        } catch (ParseException e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
            e.printStackTrace();
        }
        return json;
    }

    // Read the data from setting file
    public static String readFile(String path, Logger logger) {
        // Creating a file object for that filepath
        File myObj = new File(path);
        String data = "";

        try {

            try (Scanner myReader = new Scanner(myObj)) {
                while (myReader.hasNextLine()) {
                    data += myReader.nextLine();
                }
            }
        } catch (FileNotFoundException e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
            e.printStackTrace();
            return null;
        }
        return data;
    }

    // Reads the whole file into a single string without line breaks
    public static String readURIFile(File file) throws Exception {
        StringBuilder content = new StringBuilder();
        String line;

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        }

        return content.toString();
    }

    public static long lastModifiedTime = Long.MIN_VALUE;

    // Recursively used for traversing all files from the system for setting file
    public static void listOfFiles(File dirPath, Logger logger) {
        System.out.println("Directory path is -------" + dirPath);
        File filesList[] = dirPath.listFiles();
        for (File file : filesList) {
            try {
                if (file.isFile()) {
                    System.out.println("File name: " + file.getName());
                    if (file.getName().contains("dynamic_generated_config")) {
                        System.out.println("Last modified: " + file.lastModified());
                        if (file.lastModified() > lastModifiedTime) {
                            lastModifiedTime = file.lastModified();
                            System.out.println("File Found...");
                            filePath = dirPath + "/" + file.getName();
                            System.out.println(filePath);
                            fileFound = true;
                        }

                    }

                } else {
                    //search only required directories in MAC
                    if(System.getProperty("os.name").toLowerCase().contains("mac")) {
                        if (file.toString().toLowerCase().contains("desktop") ||
                                file.toString().toLowerCase().contains("documents") ||
                                file.toString().toLowerCase().contains("downloads")) {
                            System.out.println("FIle path at Mac ------" + file.getName());
                            listOfFiles(file,logger);
                        }
                    }
                    else if(System.getProperty("os.name").toLowerCase().contains("linux")){

                        System.out.println("------------------------------"+file);
                        if (file.toString().toLowerCase().contains("desktop") ||
                                file.toString().toLowerCase().contains("documents") ||
                                file.toString().toLowerCase().contains("downloads")) {
                            System.out.println("FIle path at Linux ------" + file.getName());
                            listOfFiles(file,logger);
                        }
                    }
                    else{
                        // for search which does not have any extension
                        if(!file.getName().contains(".") && !file.getName().contains("AppData")){
                            listOfFiles(file,logger);
                        }
                    }
                }
            }
            catch (Exception e){
                ExceptionLogger.logExceptionWithMethodName(e, logger);
            }

        }
    }

    public static JSONObject settingFile(Logger logger) {
        Path homeDirectoryPath = Paths.get(System.getProperty("user.home"));
        Path pathToDownload = Paths.get(System.getProperty("user.home"), "Downloads");
        System.out.println(pathToDownload);

        File f = new File(pathToDownload + "/dynamic_generated_config.json");

        String encryptedData = "";
        String decryptedData = "";

        // reading the file from downloads

        if (f.exists()) {
            System.out.println("File Found in downloads...");
            filePath = pathToDownload + "/dynamic_generated_config.json";
            encryptedData = readFile(filePath, logger); // read the file from filepath
            System.out.println(encryptedData);
            decryptedData = decryptData(encryptedData, logger); // decrypt the file
            fileFound = true;// if file is found
            // convert to json file
            JSONObject json = convertToJson(decryptedData, logger);
            System.out.println("Converterd Json Format is -----" + json);
            return json;
        }
                /*
            Traverse the home directory and search for a file named like dynamic_generated_config
        */
        else {
            // default file path to search
            File directoryPath = new File(homeDirectoryPath.toString());

            try {
                listOfFiles(directoryPath, logger);
            } catch (Exception e) {
                ExceptionLogger.logExceptionWithMethodName(e, logger);
                System.out.println("All files scanned...");
            }
            // if file is found, then retreive the data from the file
            if (fileFound) {
                System.out.println("File found in some other directory -------" + filePath);
                encryptedData = readFile(filePath, logger); // read the file from filepath
                decryptedData = decryptData(encryptedData, logger); // decrypt the file
                System.out.println(decryptedData);
                // convert to json file
                JSONObject json = convertToJson(decryptedData, logger);
                System.out.println("Converterd Json Format is -----" + json);
                return json;
            }
        }
        return null;

    }

    // saving the config file in downloads
    public static void saveConfigFile(JSONObject json, Logger logger) throws Exception {
        try {
            String jsonString = json.toString();
            String encryptedData = encryptData(jsonString, logger);
            Path pathToDownload = Paths.get(System.getProperty("user.home"), "Downloads");
            // Create a File object with the directory path and file name
            File f = new File(pathToDownload + "/dynamic_generated_config.json");
            try (FileWriter fileWriter = new FileWriter(f)) {
                // Write the Base64 encoded string to the file
                fileWriter.write(encryptedData);
            }

            System.out.println("Encrypted data saved to the file successfully");
        } catch (Exception e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
            throw new Exception("Unable to save the config file.",e);
        }
    }


    // Stores the config in the downloads folder with its url reduced to the base url

    public static void writeToConfigFile(String encodedData, Logger logger) {
        // downloads path

        Path pathToDownload = Paths.get(System.getProperty("user.home"), "Downloads");
        File f = new File(pathToDownload + "/dynamic_generated_config.json");

        try {
            // Decrypt the data for manipulation
            String decodedData = decryptData(encodedData, logger);
            JSONObject json = convertToJson(decodedData, logger);
            String fullUrl = (String) json.get("url");
            String baseUrl = getBaseUrl(fullUrl);
            json.put("url", baseUrl);
            String newDecodedData = json.toString();
            String newEncodedData = encryptData(newDecodedData, logger);
            // Opened only now, so data that does not decode leaves the existing file as it was
            FileWriter fileWriter = new FileWriter(f);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(newEncodedData); // Write to file
            bufferedWriter.close();
            System.out.println("Content has been written to the config file successfully");
        } catch (Exception e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Unable to write the data to config file", "Secure Browser", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static String getBaseUrl(String urlString) {
        try {
            // Create a URL object from the string
            URL url = new URL(urlString);

            // Extract the protocol and the host with its port
            return url.getProtocol() + "://" + url.getAuthority() + "/";
        } catch (Exception e) {
            return urlString; // Return the input unchanged in case of error
        }
    }
}
