# Stand-in for the message server's message_server.jsp, for trying and testing the app here.
# python3 stubs/message_server.py PORT FILE: on 127.0.0.1:PORT, a POST with form field id
# answers the JSON array of FILE's messages whose id is greater, in file order.
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs


class MessageHandler(BaseHTTPRequestHandler):
	def do_POST(self):
		form = parse_qs(self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8'))
		last_id = int(form.get('id', ['0'])[0])
		with open(sys.argv[2], encoding='utf-8') as messages_file:
			messages = [m for m in json.load(messages_file) if int(m['id']) > last_id]
		body = json.dumps(messages, ensure_ascii=False).encode('utf-8')
		self.send_response(200)
		self.send_header('Content-Type', 'application/json; charset=utf-8')
		self.send_header('Content-Length', str(len(body)))
		self.end_headers()
		self.wfile.write(body)


HTTPServer(('127.0.0.1', int(sys.argv[1])), MessageHandler).serve_forever()
