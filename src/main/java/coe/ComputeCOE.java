/*
 * Reads a delimited table and writes the cosine similarity of each pair of rows to the input name
 * plus ".sme". The first line is a header; each other line is an identifier followed by numbers.
 * The file is read twice: first to count non-empty rows so the arrays can be sized, then to fill
 * them. Each pair is compared once, row i with each later row m, and is written only when its
 * value reaches the threshold.
 */
package coe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

/** Compute the cosine similarity coefficient between every pair 
 * of rows using the following formula
 * 
 *            sigma(xi * yi)
 *     co = _______________
 *          sqrt(sigma(xi^2)*sigma(yi^2))
 *          
 *          x = the vector of a row
 *          y = the vector of another row
 *
 */
public class ComputeCOE {
    String filename;
    /**
     * Defaults to 0.0, so the one-argument constructor leaves out pairs with negative similarity.
     */
    double threshold = 0.0;

    public ComputeCOE(String filename) {
        this.filename = filename;
    }
    
    public ComputeCOE(String filename, double threshold) {
        this.filename = filename;
        this.threshold = threshold;
    }
    public void run() {
        try {
            BufferedReader bf = new BufferedReader(new FileReader(filename));
            String strLine = bf.readLine();
            char del = '\t';
            // Tab wins when the header has one. Comma is used only when the header has no tab but
            // has a comma; otherwise the run stops.
            if (strLine.indexOf(del)== -1 && strLine.indexOf(',') != -1) {
                del = ',';
            }
            else if (strLine.indexOf(del) == -1) {
                System.out.println("The input file is the verified data in the format of: identifier<tab>count<tab>count... First line is the lables.");
                System.exit(1);
            }

            String[] fields = strLine.split(String.valueOf(del));
            // The vector width comes from the header alone. A shorter data row leaves trailing
            // zeros, and a longer one throws, which the catch turns into an exit.
            int num = fields.length - 1;  // The first one is the string, others are double.
            int j = 0;
            // Counts only non-empty lines after the header, so name and vectors match the rows the
            // second pass stores.
            while (bf.ready()) {
                String temp = bf.readLine();
                if (temp.length() != 0) {
                    j++;
                }
            }
            String[] name = new String[j];
            double[][] vectors = new double[j][num];
            bf.close();
            bf = new BufferedReader(new FileReader(filename));
            bf.readLine();
            j = 0;
            while (bf.ready()) {
                strLine = bf.readLine();
                if (strLine.length() == 0) {
                    continue;
                }
                fields = strLine.split(String.valueOf(del));
                name[j] = fields[0];
                for (int i = 1; i < fields.length; i++) {
                    vectors[j][i-1] = Double.parseDouble(fields[i]);
                }
                j++;
            }
            bf.close();

            BufferedWriter bw = new BufferedWriter(new FileWriter(filename+".sme"));
            for (int i = 0; i < name.length; i++) {
                // Prints n*i - i*i/2 over n*n/2; for n = 4 and i = 2 this prints completed 6/8.
                System.out.print("completed " + String.valueOf(name.length*i-i*i/2));
                System.out.println("/" + String.valueOf(name.length*name.length/2));
                for (int m = i+1; m < name.length; m++) {
                    //compute the coefficient's value between vectors[m] and vectors[i];
                    double co = 0.0;
                    double temp1 = 0.0, temp2 = 0.0;
                    for (int k = 0; k < num; k++) {
                        co = co + vectors[i][k]*vectors[m][k];
                    }
                    for (int k = 0; k < num; k++) {
                        temp1 += vectors[i][k]*vectors[i][k];
                        temp2 += vectors[m][k]*vectors[m][k];
                    }
                    // A row of all zeros makes the denominator zero, giving NaN, which fails the
                    // check below, so such pairs are never written.
                    co = co/(Math.sqrt(temp1*temp2));

                    if (co >= threshold) {
                        bw.write(name[i] + String.valueOf(del) + name[m] + String.valueOf(del));
                        bw.write(String.valueOf(co));
                        bw.newLine();
                        // Each kept pair is pushed to the file as soon as it is written.
                        bw.flush();
                    }
                }
            }
            bw.close();
        }
        catch (Exception ex) {
            // Any failure prints its message and exits with status 1.
            System.out.println(ex.getMessage());
            System.exit(1);
        }
    }
}
