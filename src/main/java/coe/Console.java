/*
 * Command-line entry point. With one argument it runs the similarity computation on that file with
 * threshold 0; with two it parses the second as the threshold. With any other count it prints
 * usage and returns without computing.
 */
package coe;

public class Console {

    public static void main(String[] args) {
        try{
            if (args.length != 1 && args.length != 2) {
                System.out.println("Usage: java -jar SME.jar inputfilename value");
                System.out.println("The value can be ignored. If you set value, then only more than the value will be output; if you donot set the value, all the result will be output. The value should be set [0,1].");
                System.out.println("If it runs successfully, you will find the result in a new file named inputfilename.sme!");
                System.out.println("If you have any problem, feel free to contact Dr. Sample(support@mail.example).");
            }
            else if (args.length == 1) {
                ComputeCOE computer = new ComputeCOE(args[0]);
                computer.run();
                // Reached only when run returns, since run exits the process itself on any error.
                System.out.println("SME has been computed successfully!");
            }
            else if (args.length == 2) {
                // A non-numeric value throws here and is caught below, printing its message and
                // exiting with status 1. The value is not checked against any range.
                double threshold = Double.parseDouble(args[1]); 
                ComputeCOE computer = new ComputeCOE(args[0], threshold);
                computer.run();
                System.out.println("SME has been computed successfully!");
            }
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            System.exit(1);
        }
   }
}
